// Replaces part of the maker's framework (com.ixtedor.common.io): writes text files in a known charset.
package com.ixtedor.common.io;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer over another writer that remembers the folder and the charset of the text it writes.
 */
public class TextWriter extends Writer {

	public static final String DEFAULT_CHARSET = "UTF-8";

	private final String path;

	private final Writer out;

	private final String charset;

	public TextWriter(String path, Writer out, String charset) {
		this.path = path;
		this.out = out;
		this.charset = (charset == null) ? DEFAULT_CHARSET : charset;
	}

	public String getPath() {
		return path;
	}

	public String getCharset() {
		return charset;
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
