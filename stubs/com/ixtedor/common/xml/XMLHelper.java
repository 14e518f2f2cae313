// Replaces part of the maker's framework (com.ixtedor.common.xml): small XML text helpers.
package com.ixtedor.common.xml;

/**
 * Builds XML elements from values, escaping the text.
 */
public class XMLHelper {

	/**
	 * "&lt;tag&gt;value&lt;/tag&gt;" with the value's text escaped; an empty element for null.
	 */
	public static String buildTagInfo(String tag, Object value) {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(tag).append('>');
		if (value != null) {
			sb.append(escape(String.valueOf(value)));
		}
		sb.append("</").append(tag).append('>');
		return sb.toString();
	}

	/**
	 * Escapes &amp;, &lt;, &gt;, quotes and apostrophes.
	 */
	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
