/*
 * Connects servlet requests to a report server's remote session manager and caches the server's
 * UserSession in the HTTP session. Every lookup goes through stored, which refreshes the session
 * on the server and clears the cached attributes when the server rejects it or cannot be reached.
 * check accepts a cached session first, then falls back to Basic credentials, logging in against
 * the lazily fetched realm and recording admin status under a second key. The response-taking
 * checks pass their result to a static helper of the jrserver class with the same name.
 */
package jet.server.jrrmisvr.http;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.http.HttpExternalAuthorized;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.TooManyTimesException;
import jet.server.api.rmi.RemoteReportServerToolkit;
import jet.server.api.rmi.RemoteUserSessionManager;
import jet.server.jrrmisvr.JRUserSessionManager;
import jet.server.jrrmisvr.ServiceLogger;

/**
 * HttpUserSessionManager of a web tier whose report server runs in another JVM. The server's
 * session is kept in the HTTP session under a key naming that server (host:port); logins come
 * from HTTP Basic authorization, in the server's active realm, and are checked by the server.
 */
public class JRHttpUserSessionManager extends JRUserSessionManager implements HttpUserSessionManager {
	private final String sessionKey, host, port;
	private String realm;
	private HttpExternalAuthorized httpExternalAuthorized;

	public JRHttpUserSessionManager(RemoteUserSessionManager remote, String host, String port) {
		super(remote);
		this.host = host;
		this.port = port;
		// Including host and port lets sessions for several servers live side by side in one HTTP
		// session; the admin flag uses this key plus ".admin".
		sessionKey = "jrs.remoteUserSession." + host + ":" + port;
	}

	/** The valid session kept for the request, or null. */
	private UserSession stored(HttpServletRequest request) {
		// Passing false means a plain lookup never creates an HTTP session.
		HttpSession httpSession = request.getSession(false);
		if (httpSession == null)
			return null;
		UserSession session = (UserSession) httpSession.getAttribute(sessionKey);
		if (session == null)
			return null;
		try {
			// The refresh also tests validity: an InvalidUserSessionException means the server no
			// longer accepts this ID, and a RemoteException is logged and handled the same way.
			remote.refreshLastAccessTime(session.getID());
			return session;
		} catch (InvalidUserSessionException e) {
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
		// Both keys are removed so that an admin flag from a dropped session cannot carry over to
		// a later login.
		httpSession.removeAttribute(sessionKey);
		httpSession.removeAttribute(sessionKey + ".admin");
		return null;
	}

	/** user and password of a Basic authorization header, or null. */
	private AuthInfo basicAuth(HttpServletRequest request) {
		// Element 0 holds the user name and element 1 the password; a null result is passed on as
		// null.
		String[] c = jet.server.jrserver.http.JRHttpUserSessionManager.basicCredentials(request);
		if (c == null)
			return null;
		AuthInfo info = new AuthInfo();
		info.userName = c[0];
		info.password = c[1];
		return info;
	}

	public String getUser(HttpServletRequest request) {
		UserSession session = stored(request);
		return session == null ? null : session.getUserID();
	}

	public UserSession getUserSession(HttpServletRequest request) {
		return stored(request);
	}

	public void setHttpExternalAuthorized(HttpExternalAuthorized httpExternalAuthorized) {
		this.httpExternalAuthorized = httpExternalAuthorized;
	}

	public HttpExternalAuthorized getHttpExternalAuthorized() {
		return httpExternalAuthorized;
	}

	public void removeExpiredUserSessions(HttpServletRequest request) {
		// Expiry works through stored, which drops the cached session once the server rejects it;
		// the returned session is not needed.
		stored(request);
	}

	/** The digest login, checked by the server. */
	public UserSession loginMD5(String userName, String encrypedPassword, String ip, String realm,
			String charactersToEncrypt, String emt, Object httpSession) throws TooManyUsersException {
		try {
			// A RemoteException is logged and gives null, while TooManyUsersException reaches the
			// caller.
			return remote.loginMD5(userName, encrypedPassword, ip, realm, charactersToEncrypt, emt);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public UserSession loginMD5(String userName, String encrypedPassword, String ip, String realm,
			String charactersToEncrypt, String emt, Object httpSession, boolean isProcessImprisonable)
			throws TooManyUsersException {
		return loginMD5(userName, encrypedPassword, ip, realm, charactersToEncrypt, emt, httpSession);
	}

	/** The server's active realm (the realm of its repository). */
	private String realm() {
		// The realm is cached after the first successful fetch; if the fetch fails, the field
		// stays null and the next call tries again.
		if (realm == null) {
			try {
				realm = RemoteReportServerToolkit.getRemoteRptServer(host, port).getResourceManager().getRealm();
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
		return realm;
	}

	private boolean check(HttpServletRequest request, boolean admin, String errMsgKey,
			Properties errMsgStorage) throws TooManyUsersException {
		UserSession session = stored(request);
		String adminKey = sessionKey + ".admin";
		// Returns early when a session is cached and either no admin check is asked for or the
		// admin flag is already set.
		if (session != null && (!admin || request.getSession(true).getAttribute(adminKey) != null))
			return true;
		AuthInfo info = basicAuth(request);
		// A login is tried only when nothing is cached, so for a cached session without the admin
		// flag, the header is used only for the admin test below.
		if (info != null && session == null)
			session = login(info.userName, info.password, realm(), request.getSession(true));
		if (session != null)
			request.getSession(true).setAttribute(sessionKey, session);
		// Admin status needs a header whose user matches the session's user and passes the
		// authenticator's admin check; for example, a cached session for "bob" with a header for
		// "alice" fails.
		if (session != null && admin && info != null && session.getUserID().equals(info.userName)
				&& getAuthenticator().isValidAdminUser(info.userName, info.password, session.getRealm()))
			request.getSession(true).setAttribute(adminKey, Boolean.TRUE);
		else if (session == null || admin) {
			// On failure, errMsgKey is stored as both the property name and its value.
			if (errMsgStorage != null && errMsgKey != null)
				errMsgStorage.setProperty(errMsgKey, errMsgKey);
			return false;
		}
		return true;
	}

	public boolean checkLogin(HttpServletRequest request, String errMsgKey, Properties errMsgStorage)
			throws TooManyUsersException, TooManyTimesException, IOException {
		return check(request, false, errMsgKey, errMsgStorage);
	}

	public boolean checkAdminLogin(HttpServletRequest request, String errMsgKey, Properties errMsgStorage)
			throws TooManyUsersException, TooManyTimesException, IOException {
		return check(request, true, errMsgKey, errMsgStorage);
	}

	public boolean checkLogin(HttpServletRequest request, HttpServletResponse response, String errMsgKey,
			Properties errMsgStorage) throws TooManyUsersException, TooManyTimesException, IOException {
		// The boolean from check is given, together with this manager, to challengeUnless, and its
		// result is returned.
		return jet.server.jrserver.http.JRHttpUserSessionManager.challengeUnless(
				check(request, false, errMsgKey, errMsgStorage), this, request, response, errMsgKey);
	}

	public boolean checkAdminLogin(HttpServletRequest request, HttpServletResponse response, String errMsgKey,
			Properties errMsgStorage) throws TooManyUsersException, TooManyTimesException, IOException {
		return jet.server.jrserver.http.JRHttpUserSessionManager.challengeUnless(
				check(request, true, errMsgKey, errMsgStorage), this, request, response, errMsgKey);
	}

	public void sendUnauthorizedResponse(HttpServletRequest request, HttpServletResponse response,
			String authenticator, String errMsgKey) throws IOException {
		// The challenge realm falls back to "report server" when no authenticator name is given.
		response.setHeader("WWW-Authenticate", "Basic realm=\"" + (authenticator == null ? "report server" : authenticator) + "\"");
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED, errMsgKey);
	}

	public void logout(HttpServletRequest request) {
		UserSession session = stored(request);
		if (session != null) {
			// getSession(false) is non-null here because stored returns a session only when an
			// HTTP session exists.
			logout(session);
			request.getSession(false).removeAttribute(sessionKey);
			request.getSession(false).removeAttribute(sessionKey + ".admin");
		}
	}

	public boolean isExtraChannel(HttpServletRequest request) {
		return false;
	}
}
