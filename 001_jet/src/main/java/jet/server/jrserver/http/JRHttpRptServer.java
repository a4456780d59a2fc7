/*
 * Extends the base report server with an HTTP user session manager that init creates and shutdown
 * dismantles. The manager is kept in a local field and is also registered with the base class, and
 * the getter reads it back from the base class with a cast. On shutdown, every session is logged
 * out before the manager quits and the base server shuts down.
 */
package jet.server.jrserver.http;

import java.util.Enumeration;
import java.util.Properties;

import jet.server.api.UserSession;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.jrserver.JRAuthenticator;
import jet.server.jrserver.JRRptServer;

/**
 * <p>
 * The <strong>JRHttpRptServer</strong> is the implementation of <code>HttpRptServer</code>.
 * </p>
 */
public class JRHttpRptServer extends JRRptServer implements HttpRptServer {
	private HttpUserSessionManager userSessionManager = null;

	public synchronized void init(Properties props) {
		super.init(props);
		// Runs after super.init and installs a session manager backed by a new JRAuthenticator.
		this.setHttpUserSessionManager(new JRHttpUserSessionManager(new JRAuthenticator()));
	}

	public HttpUserSessionManager getHttpUserSessionManager() {
		return (HttpUserSessionManager) super.getUserSessionManager();
	}

	public void setHttpUserSessionManager(HttpUserSessionManager userSessionManager) {
		this.userSessionManager = userSessionManager;
		this.setUserSessionManager(userSessionManager);
	}

	public void shutdown() {
		if (this.userSessionManager != null) {
			UserSession session = null;
			for (Enumeration sessions = this.userSessionManager.getAllUserSessions(); sessions.hasMoreElements();) {
				session = (UserSession) sessions.nextElement();
				this.userSessionManager.logout(session);
			}
			((JRHttpUserSessionManager) this.userSessionManager).quit();
		}
		super.shutdown();
		// Clearing the field after the base shutdown makes a repeated shutdown skip the logout
		// loop.
		this.userSessionManager = null;
	}
}
