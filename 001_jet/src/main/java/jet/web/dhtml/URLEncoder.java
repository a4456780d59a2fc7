package jet.web.dhtml;

public class URLEncoder {
	public static String encode(String p0) {
		try { return java.net.URLEncoder.encode(p0, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { return p0; }
	}
}
