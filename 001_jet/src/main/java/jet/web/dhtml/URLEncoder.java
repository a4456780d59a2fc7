/*
 * Encodes text in UTF-8 URL form, returning it unchanged on failure.
 */
package jet.web.dhtml;

public class URLEncoder {
	public static String encode(String text) {
		try { return java.net.URLEncoder.encode(text, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { return text; }
	}
}
