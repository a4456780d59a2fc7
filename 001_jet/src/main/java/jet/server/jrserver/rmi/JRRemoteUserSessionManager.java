/*
 * Wraps a UserSessionManager for RMI clients. Methods that take a session id resolve it through
 * delegate.getUserSession before acting on the session object. Enumerations from the delegate are
 * copied into Vectors before being returned. Two login variants cast the delegate to
 * JRUserSessionManager or HttpUserSessionManager, so they work only when the delegate is of that
 * class. The authenticator is kept in a field shared by setAuthenticator and getAuthenticator.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.rmi.RemoteAuthenticator;
import jet.server.api.rmi.RemoteUserSessionManager;
import jet.server.jrrmisvr.JRAuthenticator;
import jet.server.jrserver.JRUserSessionManager;

public class JRRemoteUserSessionManager extends UnicastRemoteObject implements RemoteUserSessionManager {
	private UserSessionManager delegate = null;
	/**
	 * Holds the remote-facing authenticator. It is either the one a client passed to
	 * setAuthenticator or a wrapper built lazily on the first getAuthenticator call.
	 */
	private RemoteAuthenticator authenticator = null;

	public JRRemoteUserSessionManager(UserSessionManager delegate) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = delegate;
	}

	/**
	 * The delegate receives the remote authenticator wrapped in JRAuthenticator, while the
	 * original is cached so that getAuthenticator later returns the same object the caller
	 * supplied.
	 */
	public void setAuthenticator(RemoteAuthenticator auth) throws RemoteException {
		delegate.setAuthenticator(new JRAuthenticator(auth));
		authenticator = auth;
	}

	public RemoteAuthenticator getAuthenticator() throws RemoteException {
		// Only the first call wraps delegate.getAuthenticator() in JRRemoteAuthenticator, and
		// later calls reuse that wrapper.
		if (authenticator == null) {
			authenticator = new JRRemoteAuthenticator(delegate.getAuthenticator());
		}
		return authenticator;
	}

	public void setDefaultMaxInactiveInterval(int inactiveInterval) throws RemoteException {
		delegate.setDefaultMaxInactiveInterval(inactiveInterval);
	}

	public int getDefaultMaxInactiveInterval() throws RemoteException {
		return delegate.getDefaultMaxInactiveInterval();
	}

	public UserSession login(String username, String password, String location) throws RemoteException,
			TooManyUsersException {
		return delegate.login(username, password, location,null);
	}
	
	@Override
	public UserSession login(String username, String password, String location,boolean isCreateTempFolder,boolean isAutologin) throws RemoteException,
			TooManyUsersException {
		// The cast means a delegate that is not a JRUserSessionManager throws ClassCastException
		// here.
		return ((JRUserSessionManager)delegate).login(username, password, location,null,isCreateTempFolder,isAutologin);
	}

	public UserSession loginExternalAuthorized(String username, String domain) throws RemoteException,
			TooManyUsersException {
		return delegate.loginExternalAuthorized(username, domain, null);
	}

	public UserSession loginMD5(String userName, String encrypedPassword, String ip, String realm,
			String charactersToEncrypt, String emt) throws RemoteException, TooManyUsersException {
		// The delegate must be an HttpUserSessionManager, or the cast throws ClassCastException.
		return ((HttpUserSessionManager) delegate).loginMD5(userName, encrypedPassword, ip, realm, charactersToEncrypt, emt, null);
	}

	public void logout(String sessionId) throws RemoteException {
		// delegate.logout takes a session object rather than an id, so the session is looked up
		// first.
		UserSession session = delegate.getUserSession(sessionId);
		delegate.logout(session);
	}

	public UserSession getUserSession(String sessionId) throws RemoteException {
		return delegate.getUserSession(sessionId);
	}

	public Vector getAllUserSessions() throws RemoteException {
		// The elements are copied into a new Vector, and an empty enumeration gives an empty
		// Vector.
		Vector result = new Vector();
		Enumeration enu = delegate.getAllUserSessions();
		while (enu.hasMoreElements()) {
			result.add(enu.nextElement());
		}
		return result;
	}

	public Vector getAllWaitUserSessions() throws RemoteException {
		Vector result = new Vector();
		Enumeration enu = delegate.getAllWaitUserSessions();
		while (enu.hasMoreElements()) {
			result.add(enu.nextElement());
		}
		return result;
	}

	public void refreshLastAccessTime(String sessionId) throws RemoteException, InvalidUserSessionException {
		delegate.refreshLastAccessTime(sessionId);
	}

	public boolean isWait(String sessionId) {
		return delegate.isWait(sessionId);
	}

	public void putSessions(String sessionID) {
		// The id is resolved to a session first, because delegate.putSessions takes the session
		// object.
		UserSession session = delegate.getUserSession(sessionID);
		delegate.putSessions(session);
	}

	public boolean needSecurity() {

		return delegate.needSecurity();
	}

	public long getLastLoginTime(String userName) throws RemoteException {
		return delegate.getLastLoginTime(userName);
	}

	public long getLastLogoutTime(String userName) throws RemoteException {
		return delegate.getLastLogoutTime(userName);
	}

}
