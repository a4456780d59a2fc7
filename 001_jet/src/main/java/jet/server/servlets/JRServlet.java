package jet.server.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The report server's servlet (web.jreport_servlet_path). Its requests are not served in this
 * build yet: every request gets 404.
 */
public class JRServlet extends HttpServlet {
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.sendError(HttpServletResponse.SC_NOT_FOUND, req.getRequestURI() + " is not available");
	}
}
