// Replaces part of the maker's framework (com.ixtedor.common.io): writes text files in a known charset.
package com.ixtedor.common.io;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer over another writer (opened in the given charset) that remembers the folder it writes in.
 */
public class TextWriter extends Writer {

	public static final String DEFAULT_CHARSET = "UTF-8";

	private final String path;

	private final Writer out;

	public TextWriter(String path, Writer out, String charset) {
		this.path = path;
		this.out = out;
	}

	public String getPath() {
		return path;
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		out.write(cbuf, off, len);
	}

	@Override
	public void write(String text) throws IOException {
		out.write(text);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
