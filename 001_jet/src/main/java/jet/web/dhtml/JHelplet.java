package jet.web.dhtml;

import javax.servlet.http.HttpServlet;

/**
 * the web viewer's help servlet (web.help_servlet_path); it serves no request yet (HttpServlet's defaults answer).
 */
public class JHelplet extends HttpServlet {
}
