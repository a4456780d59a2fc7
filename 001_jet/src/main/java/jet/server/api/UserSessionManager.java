/*
 * Logs users in through a settable Authenticator and returns a UserSession, either by name and
 * password or by name alone for externally authorized users. Sessions are looked up by ID,
 * refreshed, enumerated (active and waiting) and logged out, and the last login and logout times
 * are kept per user name.
 */
package jet.server.api;

import java.util.Enumeration;

/**
 * Logs users in and out and keeps their sessions.
 */
public interface UserSessionManager {
	void setAuthenticator(Authenticator authenticator);
	Authenticator getAuthenticator();
	void setDefaultMaxInactiveInterval(int interval);
	int getDefaultMaxInactiveInterval();
	/**
	 * Both login methods may throw TooManyUsersException; the HTTP session is passed as a plain
	 * Object.
	 */
	UserSession login(String userName, String password, String realm, Object httpSession) throws TooManyUsersException;
	UserSession loginExternalAuthorized(String userName, String realm, Object httpSession) throws TooManyUsersException;
	UserSession getUserSession(String sessionId);
	void logout(UserSession session);
	Enumeration getAllUserSessions();
	Enumeration getAllWaitUserSessions();
	void refreshLastAccessTime(String sessionId) throws InvalidUserSessionException;
	boolean isWait(String sessionId);
	void putSessions(UserSession session);
	boolean needSecurity();
	long getLastLoginTime(String userName);
	long getLastLogoutTime(String userName);
}
