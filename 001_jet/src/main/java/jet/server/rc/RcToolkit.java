package jet.server.rc;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Page helpers of the admin console.
 */
public class RcToolkit {
	/**
	 * The realm the console edits when an action names none.
	 */
	public static String curRealmName;

	/**
	 * Writes content as the console page of serverName; referer, when set, is the base of the
	 * page's relative links.
	 */
	public static void writeResponse(HttpServletResponse resp, String referer, boolean isMyServer, String content, String serverName) throws IOException {
		resp.setContentType("text/html");
		PrintWriter out = resp.getWriter();
		out.print("<html><head><title>" + serverName + "</title>");
		if (referer != null && referer.length() > 0)
			out.print("<base href=\"" + referer + "\">");
		out.print("</head><body>" + content + "</body></html>");
		out.flush();
	}

	public static String getImage(String referer, String name) {
		return (referer == null ? "" : referer) + name;
	}
}
