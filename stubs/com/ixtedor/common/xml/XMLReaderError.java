// Replaces part of the maker's framework (com.ixtedor.common.xml): an error found while reading XML.
package com.ixtedor.common.xml;

/**
 * A message about an XML file and the line it refers to (0 when unknown).
 */
public class XMLReaderError {

	private final String msg;

	private final int line;

	public XMLReaderError(String msg, int line) {
		this.msg = msg;
		this.line = line;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return (line > 0) ? msg + " (" + line + ")" : msg;
	}
}
