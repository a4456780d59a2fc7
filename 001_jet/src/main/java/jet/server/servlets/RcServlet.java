package jet.server.servlets;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JSException;
import jet.server.EventListener;
import jet.server.ServerEnv;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;
import jet.server.rc.RcToolkit;
import jet.server.util.HtmlEncoder;

/**
 * The admin console at /jradmin: the request parameter "action" (or the path info) names an
 * action, which goes to the listener that accepts it, with the request parameters as properties.
 * The init parameter "listeners" names the listener classes, separated by blanks. Only an
 * administrator gets in; the user is kept in the session value "rcUser".
 */
public class RcServlet extends HttpServlet {
	private Vector listeners = new Vector();

	public void init() throws ServletException {
		if (RcToolkit.curRealmName == null)
			RcToolkit.curRealmName = ServerEnv.getActiveRealm();
		String names = getInitParameter("listeners");
		StringTokenizer st = new StringTokenizer(names == null ? "" : names, " \t;");
		while (st.hasMoreTokens()) {
			String cls = st.nextToken();
			try {
				listeners.addElement(Class.forName(cls).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
	}

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		HttpUserSessionManager manager = HttpUtil.getHttpRptServer().getHttpUserSessionManager();
		try {
			if (!manager.checkAdminLogin(req, resp, "rc.login", null))
				return;
		} catch (JSException e) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
			return;
		}
		req.getSession(true).setAttribute("rcUser", manager.getUser(req));
		String action = req.getParameter("action");
		if (action == null && req.getPathInfo() != null)
			action = req.getPathInfo().substring(1);
		Properties props = new Properties();
		for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			props.setProperty(name, req.getParameter(name));
		}
		for (int i = 0; action != null && i < listeners.size(); i++) {
			EventListener l = (EventListener) listeners.elementAt(i);
			if (l.acceptableActions() != null && l.acceptableActions().contains(action)) {
				l.processEvent(action, props, req, resp);
				return;
			}
		}
		resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Unknown action: " + HtmlEncoder.encode(action));
	}
}
