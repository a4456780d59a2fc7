package jet.server.servlets;

import javax.servlet.http.HttpServlet;

/**
 * The report server's servlet (web.jreport_servlet_path).
 */
public class JRServlet extends HttpServlet {
}
