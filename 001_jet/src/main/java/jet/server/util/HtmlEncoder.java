package jet.server.util;

import jet.cs.util.APIUtil;

public class HtmlEncoder {
	/**
	 * Escapes the characters that have a meaning in HTML text and attribute values.
	 */
	public static String encode(String s) {
		return APIUtil.escapeHtmlSpecialChars(s);
	}
}
