/*
 * Keeps the sessions of logged-in users in a table keyed by session id, along with each user's
 * last login and logout times. Both login paths build a session and pass it to open, which sets
 * the default inactive interval, attaches any HTTP session and records the session. Expiry is
 * lazy: getUserSession logs out a session that is invalid or timed out and returns null.
 * getAllUserSessions and refreshLastAccessTime both go through getUserSession. logout removes the
 * session from both collections, invalidates it if it is still valid, and records the user's
 * logout time.
 */
package jet.server.jrserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;

/**
 * The sessions of the users logged in to this server. A session that has been idle for longer
 * than its maximum inactive interval expires: it is invalidated and dropped on the next lookup.
 */
public class JRUserSessionManager implements UserSessionManager {
	private Authenticator authenticator;
	/**
	 * Only open applies this value, so a change affects sessions opened afterwards and not the
	 * ones that already exist.
	 */
	private int defaultMaxInactiveInterval = JRUserSession.TIMEOUT;
	private final Hashtable sessions = new Hashtable();
	private final Vector waitSessions = new Vector();
	/**
	 * Keyed by user id, not session id, so a later login by the same user overwrites the earlier
	 * time.
	 */
	private final Hashtable lastLogin = new Hashtable();
	private final Hashtable lastLogout = new Hashtable();

	public JRUserSessionManager(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	public void setDefaultMaxInactiveInterval(int interval) {
		defaultMaxInactiveInterval = interval;
	}

	public int getDefaultMaxInactiveInterval() {
		return defaultMaxInactiveInterval;
	}

	/**
	 * A new session when the realm knows the user with this password, else null.
	 */
	public UserSession login(String userName, String password, String realm, Object httpSession) throws TooManyUsersException {
		// Returns null rather than throwing when there is no user name, no authenticator, or the
		// authenticator rejects the credentials.
		if (userName == null || authenticator == null || !authenticator.isValidUser(userName, password, realm))
			return null;
		return open(new JRUserSession(realm, userName, false), httpSession);
	}

	public UserSession login(String userName, String password, String realm, Object httpSession,
			boolean isCreateTempFolder, boolean isAutologin) throws TooManyUsersException {
		return login(userName, password, realm, httpSession);
	}

	/**
	 * The authenticator is not consulted here; only a null user name is refused.
	 */
	public UserSession loginExternalAuthorized(String userName, String realm, Object httpSession) throws TooManyUsersException {
		if (userName == null)
			return null;
		return open(new JRUserSession(realm, userName, true), httpSession);
	}

	protected UserSession open(JRUserSession session, Object httpSession) {
		session.setMaxInactiveInterval(defaultMaxInactiveInterval);
		if (httpSession != null)
			session.putValue(JRUserSession.HTTP_SESSTION, httpSession);
		sessions.put(session.getID(), session);
		lastLogin.put(session.getUserID(), new Long(session.getCreationTime()));
		return session;
	}

	public UserSession getUserSession(String sessionId) {
		if (sessionId == null)
			return null;
		UserSession session = (UserSession) sessions.get(sessionId);
		if (session != null && (!session.isValid() || session.isTimeOut())) {
			logout(session);
			return null;
		}
		return session;
	}

	public void logout(UserSession session) {
		if (session == null)
			return;
		sessions.remove(session.getID());
		waitSessions.removeElement(session);
		// The check keeps a session that was already invalidated, such as one getUserSession found
		// invalid, from being invalidated twice.
		if (session.isValid())
			session.invalidate();
		// The logout time is recorded even when the session was not in the table.
		lastLogout.put(session.getUserID(), new Long(System.currentTimeMillis()));
	}

	public Enumeration getAllUserSessions() {
		Vector all = new Vector();
		// The keys are copied first because getUserSession may remove expired entries from
		// sessions while this loop runs.
		for (Enumeration e = new Vector(sessions.keySet()).elements(); e.hasMoreElements();) {
			UserSession session = getUserSession((String) e.nextElement());
			if (session != null)
				all.addElement(session);
		}
		return all.elements();
	}

	public Enumeration getAllWaitUserSessions() {
		return ((Vector) waitSessions.clone()).elements();
	}

	public void refreshLastAccessTime(String sessionId) throws InvalidUserSessionException {
		// Going through getUserSession means an expired session is dropped and this call throws,
		// so a timed-out session cannot be revived.
		UserSession session = getUserSession(sessionId);
		if (session == null)
			throw new InvalidUserSessionException(630086, new String[] {sessionId, null}, null);
		session.refreshLastAccessTime();
	}

	public boolean isWait(String sessionId) {
		for (Enumeration e = waitSessions.elements(); e.hasMoreElements();)
			if (((UserSession) e.nextElement()).getID().equals(sessionId))
				return true;
		return false;
	}

	public void putSessions(UserSession session) {
		if (session != null)
			sessions.put(session.getID(), session);
	}

	public boolean needSecurity() {
		return true;
	}

	public long getLastLoginTime(String userName) {
		Long t = (Long) lastLogin.get(userName);
		// 0 means no login has been recorded for this user by this manager.
		return t == null ? 0 : t.longValue();
	}

	public long getLastLogoutTime(String userName) {
		Long t = (Long) lastLogout.get(userName);
		return t == null ? 0 : t.longValue();
	}
}
