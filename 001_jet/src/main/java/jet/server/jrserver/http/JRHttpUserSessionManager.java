/*
 * Authenticates HTTP requests and ties the resulting user session to the servlet HttpSession. Each
 * check first looks for a live session stored under SESSION_KEY. Failing that, it parses the
 * Authorization header and verifies either Basic credentials through the inherited login, or a
 * Digest answer through loginMD5 against the nonce that sendUnauthorizedResponse stored under
 * CHALLENGE_KEY. A LogoutReg under LOGOUT_KEY makes a request after logout fail, so the browser is
 * challenged again. The check variants that take a response send that challenge themselves on
 * failure.
 */
package jet.server.jrserver.http;

import java.io.IOException;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.http.HttpExternalAuthorized;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.TooManyTimesException;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRUserSession;
import jet.server.jrserver.JRUserSessionManager;

/**
 * The sessions of HTTP users. A user's session is kept in the HTTP session; a login comes from
 * an Authorization header, Digest (answered against the challenge's MD5Info) or Basic.
 */
public class JRHttpUserSessionManager extends JRUserSessionManager implements HttpUserSessionManager {
	/**
	 * The scheme named in the WWW-Authenticate header.
	 */
	public static final String AUTH_SCHEME = "Digest";
	/**
	 * HttpSession attribute names shared by stored, check, sendUnauthorizedResponse and logout.
	 */
	static final String SESSION_KEY = "jrs.userSession";
	static final String CHALLENGE_KEY = "jrs.md5Info";
	static final String LOGOUT_KEY = "jrs.logoutReg";

	private HttpExternalAuthorized httpExternalAuthorized;

	public JRHttpUserSessionManager(Authenticator authenticator) {
		super(authenticator);
	}

	/**
	 * Uses only an existing HttpSession and never creates one. refreshLastAccessTime both keeps
	 * the session alive and tests it: when the manager rejects the id, the stale attribute is
	 * removed and null is returned. On success the HttpSession is put into the user session's
	 * values, where JRUserSessionMonitor.getHttpSessionID reads it.
	 */
	private UserSession stored(HttpServletRequest request) {
		HttpSession httpSession = request.getSession(false);
		if (httpSession == null)
			return null;
		UserSession session = (UserSession) httpSession.getAttribute(SESSION_KEY);
		if (session == null)
			return null;
		try {
			refreshLastAccessTime(session.getID());
		} catch (InvalidUserSessionException e) {
			httpSession.removeAttribute(SESSION_KEY);
			return null;
		}
		session.putValue(JRUserSession.HTTP_SESSTION, httpSession);
		return session;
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

	/**
	 * Enumerates the manager's sessions, then runs stored on this request, so its own session is
	 * checked and dropped from the HttpSession if the manager rejects it.
	 */
	public void removeExpiredUserSessions(HttpServletRequest request) {
		for (Enumeration e = getAllUserSessions(); e.hasMoreElements();)
			e.nextElement();
		stored(request);
	}

	/**
	 * Digest login: encrypedPassword must be MD5(MD5(user:realm:password):charactersToEncrypt:MD5(emt)),
	 * charactersToEncrypt being the server's nonce and emt "method:uri".
	 */
	public UserSession loginMD5(String userName, String encrypedPassword, String ip, String realm,
			String charactersToEncrypt, String emt, Object httpSession) throws TooManyUsersException {
		// A missing security service for the realm, a null user or answer, or an unknown user
		// gives null rather than an exception.
		SecurityService ss = UserDataToolkit.getSecurityService(realm);
		if (ss == null || userName == null || encrypedPassword == null)
			return null;
		String password;
		try {
			password = ss.getPassword(userName);
		} catch (NoSuchUserException e) {
			return null;
		}
		// Recomputes the expected answer from the realm's stored password: HA1 =
		// H(user:realm:password), then H(HA1:nonce:H(emt)). The hex strings are compared ignoring
		// case.
		String ha1 = CSUtil.getH(userName + ":" + realm + ":" + password, null);
		String expected = CSUtil.getH(ha1 + ":" + charactersToEncrypt + ":" + CSUtil.getH(emt, null), null);
		if (!expected.equalsIgnoreCase(encrypedPassword))
			return null;
		// Only a matching answer reaches open, which binds the new session to the given
		// HttpSession. TooManyUsersException can come only from here.
		return open(new JRUserSession(realm, userName, false), httpSession);
	}

	/**
	 * The extra flag is not used; the call is the same as the seven-argument form.
	 */
	public UserSession loginMD5(String userName, String encrypedPassword, String ip, String realm,
			String charactersToEncrypt, String emt, Object httpSession, boolean isProcessImprisonable)
			throws TooManyUsersException {
		return loginMD5(userName, encrypedPassword, ip, realm, charactersToEncrypt, emt, httpSession);
	}

	/**
	 * The credentials of the request's Authorization header, or null.
	 */
	private AuthInfo authInfo(HttpServletRequest request) {
		// Basic is tried first by reading the header again. Otherwise the scheme must be Digest,
		// in any letter case, or the header is ignored and null returned.
		String header = request.getHeader("Authorization");
		if (header == null)
			return null;
		AuthInfo info = new AuthInfo();
		String[] c = basicCredentials(request);
		if (c != null) {
			info.userName = c[0];
			info.password = c[1];
			return info;
		}
		if (!header.regionMatches(true, 0, "Digest ", 0, 7))
			return null;
		info.md5Info = new MD5Info();
		// Splits the Digest parameters on commas and trims names and values. A part without '=' is
		// skipped, and names other than the five below, such as realm or qop, are ignored.
		// Example: username="ann", nonce="n1" gives userName ann and nonce n1.
		for (String part : header.substring(7).split(",")) {
			int eq = part.indexOf('=');
			if (eq < 0)
				continue;
			String name = part.substring(0, eq).trim(), value = part.substring(eq + 1).trim();
			// The length check keeps a single quote character from counting as both the opening
			// and the closing quote.
			if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1)
				value = value.substring(1, value.length() - 1);
			if (name.equals("username"))
				info.userName = value;
			else if (name.equals("nonce"))
				info.md5Info.nonce = value;
			else if (name.equals("opaque"))
				info.md5Info.opaque = value;
			else if (name.equals("uri"))
				info.md5Info.uri = value;
			else if (name.equals("response"))
				info.md5Info.response = value;
		}
		return info;
	}

	/** User and password of the request's Basic Authorization header, or null. */
	public static String[] basicCredentials(HttpServletRequest request) {
		String header = request.getHeader("Authorization");
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
			return null;
		String text;
		try {
			// Decodes the part after "Basic " as Base64 and then UTF-8. Invalid Base64 gives null.
			// The IOException branch covers the charset lookup of the String constructor.
			text = new String(Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return null;
		}
		int colon = text.indexOf(':');
		// Splits at the first colon only, so "ann:pw:x" gives user ann and password pw:x. Text
		// without a colon gives null.
		return colon < 0 ? null : new String[] {text.substring(0, colon), text.substring(colon + 1)};
	}

	/** passed; when false, the manager first answers the request with its challenge. */
	public static boolean challengeUnless(boolean passed, HttpUserSessionManager manager,
			HttpServletRequest request, HttpServletResponse response, String errMsgKey) throws IOException {
		if (!passed)
			manager.sendUnauthorizedResponse(request, response, null, errMsgKey);
		return passed;
	}

	private boolean check(HttpServletRequest request, boolean admin, String errMsgKey,
			Properties errMsgStorage) throws TooManyUsersException {
		// An existing valid session returns at once. For the admin variant, its user must also be
		// an admin in the session's realm.
		UserSession session = stored(request);
		if (session != null)
			return !admin || isAdmin(session);
		// The HttpSession is created here because the logout marker, the challenge and the new
		// session are all read from or stored in it.
		HttpSession httpSession = request.getSession(true);
		LogoutReg reg = (LogoutReg) httpSession.getAttribute(LOGOUT_KEY);
		// Once markLoggedOut has run, this branch is skipped whenever isLoggedOut answers true,
		// and the request goes on to the credential check.
		if (reg != null && !reg.isLoggedOut()) {
			// the browser still sends the credentials of the user who logged out: ask once more
			reg.markLoggedOut();
			return fail(errMsgKey, errMsgStorage);
		}
		AuthInfo info = authInfo(request);
		String realm = ServerEnv.realm;
		// A Digest answer counts only if its nonce equals the one issued to this HttpSession;
		// otherwise session stays null and the check fails. The digest input uses the request
		// method and the client's uri, for example GET:/report, with ServerEnv.realm as the realm.
		if (info != null && info.md5Info != null) {
			MD5Info challenge = (MD5Info) httpSession.getAttribute(CHALLENGE_KEY);
			if (challenge != null && challenge.nonce.equals(info.md5Info.nonce))
				session = loginMD5(info.userName, info.md5Info.response, request.getRemoteAddr(), realm,
						info.md5Info.nonce, request.getMethod() + ":" + info.md5Info.uri, httpSession);
		} else if (info != null) {
			// Basic credentials go through the inherited login, with the same realm.
			session = login(info.userName, info.password, realm, httpSession);
		}
		if (session == null)
			return fail(errMsgKey, errMsgStorage);
		// Storing the session and removing the logout marker let later requests take the fast path
		// at the top.
		httpSession.setAttribute(SESSION_KEY, session);
		httpSession.removeAttribute(LOGOUT_KEY);
		return !admin || isAdmin(session);
	}

	private boolean isAdmin(UserSession session) {
		SecurityService ss = UserDataToolkit.getSecurityService(session.getRealm());
		return ss != null && ss.isAdminUser(session.getUserID());
	}

	/**
	 * When both are given, records the failure by putting errMsgKey into the caller's Properties,
	 * as both key and value.
	 */
	private static boolean fail(String errMsgKey, Properties errMsgStorage) {
		if (errMsgStorage != null && errMsgKey != null)
			errMsgStorage.setProperty(errMsgKey, errMsgKey);
		return false;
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
		return challengeUnless(check(request, false, errMsgKey, errMsgStorage), this, request, response, errMsgKey);
	}

	public boolean checkAdminLogin(HttpServletRequest request, HttpServletResponse response, String errMsgKey,
			Properties errMsgStorage) throws TooManyUsersException, TooManyTimesException, IOException {
		return challengeUnless(check(request, true, errMsgKey, errMsgStorage), this, request, response, errMsgKey);
	}

	/**
	 * A Digest challenge whose nonce is kept in the HTTP session for the answer.
	 */
	public void sendUnauthorizedResponse(HttpServletRequest request, HttpServletResponse response,
			String authenticator, String errMsgKey) throws IOException {
		// A fresh MD5Info replaces any earlier challenge, so an answer to an older nonce no longer
		// matches in check.
		MD5Info challenge = new MD5Info(request);
		request.getSession(true).setAttribute(CHALLENGE_KEY, challenge);
		// A non-null authenticator is used as the realm text in the header.
		String realm = authenticator == null ? ServerEnv.realm : authenticator;
		response.setHeader("WWW-Authenticate", AUTH_SCHEME + " realm=\"" + realm + "\", nonce=\""
				+ challenge.nonce + "\", opaque=\"" + challenge.opaque + "\"");
		// Sends a 401 with errMsgKey as its message, which commits the response.
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED, errMsgKey);
	}

	public void logout(HttpServletRequest request) {
		// Without a live session this does nothing and leaves no logout marker.
		UserSession session = stored(request);
		if (session != null) {
			logout(session);
			// Not null here, because stored returns a session only from an existing HttpSession.
			// The marker set below makes check refuse the browser's cached credentials.
			HttpSession httpSession = request.getSession(false);
			httpSession.removeAttribute(SESSION_KEY);
			httpSession.setAttribute(LOGOUT_KEY, new LogoutReg());
		}
	}

	public boolean isExtraChannel(HttpServletRequest request) {
		return false;
	}

	/**
	 * Ends every session this manager still holds.
	 */
	public void quit() {
		// Calls logout on each session the enumeration returns. HttpSession attributes are not
		// touched.
		for (Enumeration e = getAllUserSessions(); e.hasMoreElements();)
			logout((UserSession) e.nextElement());
	}
}
