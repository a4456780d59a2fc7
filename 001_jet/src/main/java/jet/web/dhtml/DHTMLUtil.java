package jet.web.dhtml;

import java.util.Vector;

public class DHTMLUtil {
	public static void addResultInReport(String p0, String p1, String p2, String p3, String p4, String p5, String p6) {
	}

	public static String[][] buildDisplayNameListArray(Object p0) {
		return null;
	}

	public static double convertInchToPt(double p0) {
		return p0 * 72;
	}

	public static String escape(String p0) {
		return toHtmlString(p0);
	}

	public static String getVersionFile(String p0, String p1) {
		return null;
	}

	public static int indexOf(String[] p0, String p1) {
		for (int i = 0; p0 != null && i < p0.length; i++)
			if (p0[i] != null && p0[i].equals(p1))
				return i;
		return -1;
	}

	public static String toHtmlString(String p0) {
		if (p0 == null)
			return "";
		return p0.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String toScriptString(String p0) {
		if (p0 == null)
			return "";
		return p0.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "");
	}

	public static String unescape(String p0) {
		try {
			return p0 == null ? null : java.net.URLDecoder.decode(p0, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return p0;
		}
	}

	public static void zip(String p0, Vector p1) {
	}
}
