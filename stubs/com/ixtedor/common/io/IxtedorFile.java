// Replaces part of the maker's framework (com.ixtedor.common.io): a file held in memory.
package com.ixtedor.common.io;

/**
 * The bytes of a file with its name split in prefix (name without extension) and suffix
 * (extension without the dot).
 */
public class IxtedorFile {

	private String prefix;

	private String suffix;

	private byte[] content;

	public IxtedorFile(String prefix, String suffix, byte[] content) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.content = content;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public byte[] getContent() {
		return content;
	}

	/**
	 * prefix.suffix (just the prefix when there is no suffix).
	 */
	public String getName() {
		return (suffix == null || suffix.length() == 0) ? prefix : prefix + "." + suffix;
	}
}
