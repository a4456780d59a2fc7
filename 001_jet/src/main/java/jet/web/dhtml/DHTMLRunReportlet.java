package jet.web.dhtml;

import javax.servlet.http.HttpServlet;

/**
 * the web viewer's entry servlet (web.dhtml_servlet_entry_path); it serves no request yet (HttpServlet's defaults answer).
 */
public class DHTMLRunReportlet extends HttpServlet {
}
