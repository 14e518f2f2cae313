// Replaces part of the maker's framework (com.ixtedor.common.xml): builds XML text.
package com.ixtedor.common.xml;

/**
 * Collects XML text piece by piece.
 */
public class XMLStringBuilder {

	private final StringBuilder text = new StringBuilder();

	public XMLStringBuilder append(String s) {
		text.append(s);
		return this;
	}

	public XMLStringBuilder append(Object o) {
		text.append(o);
		return this;
	}

	public int length() {
		return text.length();
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
