/*
 * Lets the monitor list, sort and end user sessions. The UserSessionManager is fetched anew on
 * every call through server.getUserSessionManager. Listing copies the manager's enumeration into a
 * Vector, and removals go through the manager's logout one session at a time. Sorting works on a
 * copy and compares key by key, in the order the keys are given.
 */
package jet.server.jrserver.monitor;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.monitor.UserSessionMonitor;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.JRUserSession;

/**
 * The monitor's view of the server's user sessions. Sort keys: 0 session id, 1 user id, 2 realm,
 * 3 creation time, 4 last access time; a negative key -(k+1) sorts by k descending.
 */
public class JRUserSessionMonitor implements UserSessionMonitor {
	private JRRptServer server;

	public JRUserSessionMonitor(JRRptServer server) {
		this.server = server;
	}

	private UserSessionManager manager() {
		return server.getUserSessionManager();
	}

	public Vector getAllUserSessions() {
		Vector all = new Vector();
		for (Enumeration e = manager().getAllUserSessions(); e.hasMoreElements();)
			all.addElement(e.nextElement());
		return all;
	}

	/**
	 * Matches user ids ignoring case, so "Admin" finds the sessions of "admin".
	 */
	public Vector getAllUserSessionsByUserID(String userId) {
		Vector all = getAllUserSessions();
		Vector result = new Vector();
		for (int i = 0; i < all.size(); i++)
			if (((UserSession) all.elementAt(i)).getUserID().equalsIgnoreCase(userId))
				result.addElement(all.elementAt(i));
		return result;
	}

	/**
	 * The Vector passed in is left unchanged. Example: keys {1, -5} sort by user id ascending,
	 * then by last access time descending, since -5 maps to -(-5)-1 = 4. A null or empty key array
	 * keeps the input order, because Collections.sort is stable.
	 */
	public Vector getSortedUserSessions(Vector sessions, final int[] sortKeys) {
		Vector sorted = new Vector(sessions);
		Collections.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				for (int i = 0; sortKeys != null && i < sortKeys.length; i++) {
					int key = sortKeys[i] < 0 ? -sortKeys[i] - 1 : sortKeys[i];
					int c = key(o1, key).compareTo(key(o2, key));
					if (c != 0)
						return sortKeys[i] < 0 ? -c : c;
				}
				return 0;
			}
		});
		return sorted;
	}

	/**
	 * An unknown key falls back to the session id. Ids, users and realms compare as strings
	 * through String.valueOf, so a null compares as "null". Times compare as numbers.
	 */
	private static Comparable key(Object o, int key) {
		UserSession s = (UserSession) o;
		switch (key) {
		case 1: return String.valueOf(s.getUserID());
		case 2: return String.valueOf(s.getRealm());
		case 3: return new Long(s.getCreationTime());
		case 4: return new Long(s.getLastAccessTime());
		default: return String.valueOf(s.getID());
		}
	}

	/**
	 * An unknown session id is ignored.
	 */
	public void removeUserSessionBySessionID(String sessionId) {
		UserSession session = manager().getUserSession(sessionId);
		if (session != null)
			manager().logout(session);
	}

	/**
	 * Uses the same case-insensitive match as getAllUserSessionsByUserID.
	 */
	public void removeUserSessionsByUserID(String userId) {
		Vector sessions = getAllUserSessionsByUserID(userId);
		for (int i = 0; i < sessions.size(); i++)
			manager().logout((UserSession) sessions.elementAt(i));
	}

	public void removeAllSelectedUserSessions(String[] sessionIds) {
		for (int i = 0; sessionIds != null && i < sessionIds.length; i++)
			removeUserSessionBySessionID(sessionIds[i]);
	}

	/**
	 * Loops over a copy taken first, so sessions removed by logout do not disturb the loop.
	 */
	public void removeAllUserSessions() {
		Vector sessions = getAllUserSessions();
		for (int i = 0; i < sessions.size(); i++)
			manager().logout((UserSession) sessions.elementAt(i));
	}

	public void setSessionTimeout(int timeout) {
		manager().setDefaultMaxInactiveInterval(timeout);
	}

	public int getSessionTimeout() {
		return manager().getDefaultMaxInactiveInterval();
	}

	/**
	 * The id of the HTTP session the user session was opened from, or null.
	 */
	public String getHttpSessionID(String sessionId) {
		UserSession session = manager().getUserSession(sessionId);
		// Gives null when the value is missing or is not an HttpSession.
		Object http = session == null ? null : session.getValue(JRUserSession.HTTP_SESSTION);
		return http instanceof HttpSession ? ((HttpSession) http).getId() : null;
	}
}
