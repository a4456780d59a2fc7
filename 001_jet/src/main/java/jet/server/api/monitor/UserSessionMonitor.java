package jet.server.api.monitor;

import java.util.Vector;

/**
 * The user sessions of a server as the monitor sees and ends them.
 */
public interface UserSessionMonitor {
	Vector getAllUserSessions();

	Vector getAllUserSessionsByUserID(String userId);

	Vector getSortedUserSessions(Vector sessions, int[] sortKeys);

	void removeUserSessionBySessionID(String sessionId);

	void removeUserSessionsByUserID(String userId);

	void removeAllSelectedUserSessions(String[] sessionIds);

	void removeAllUserSessions();

	void setSessionTimeout(int timeout);

	int getSessionTimeout();
}
