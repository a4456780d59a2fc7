/*
 * Maps the local UserSessionManager interface onto one RemoteUserSessionManager stub, fixed at
 * construction, with one remote call per method and no retry. Sessions are named to the remote
 * side by ID: logout and putSessions send only getID(), and getUserSession looks a session up by
 * its ID. The authenticator is wrapped in both directions: a local one is sent inside a
 * JRRemoteAuthenticator, and the remote one comes back inside a JRAuthenticator.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.api.rmi.RemoteUserSessionManager;
import jet.server.jrserver.rmi.JRRemoteAuthenticator;

/**
 * Local UserSessionManager over the remote one of another JVM. Sessions arrive as copies; the
 * HTTP session object stays on this side. A failed remote call is logged and answers
 * null / false / 0, except needSecurity, which answers true.
 */
public class JRUserSessionManager implements UserSessionManager {
	/**
	 * Protected, so subclasses share this same stub; it must be non-null, since no method checks
	 * it.
	 */
	protected RemoteUserSessionManager remote;

	public JRUserSessionManager(RemoteUserSessionManager remote) {
		this.remote = remote;
	}

	public void setAuthenticator(Authenticator authenticator) {
		try {
			remote.setAuthenticator(new JRRemoteAuthenticator(authenticator));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public Authenticator getAuthenticator() {
		try {
			// A successful call always builds a fresh JRAuthenticator, so two calls never return
			// the same object.
			return new JRAuthenticator(remote.getAuthenticator());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void setDefaultMaxInactiveInterval(int interval) {
		try {
			remote.setDefaultMaxInactiveInterval(interval);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public int getDefaultMaxInactiveInterval() {
		try {
			return remote.getDefaultMaxInactiveInterval();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// 0 is also the failure value, so callers cannot tell a lost connection from a remote
			// interval of 0.
			return 0;
		}
	}

	/**
	 * httpSession is not forwarded. A TooManyUsersException from the remote call is not caught and
	 * reaches the caller; a RemoteException is logged and yields null.
	 */
	public UserSession login(String userName, String password, String realm, Object httpSession)
			throws TooManyUsersException {
		try {
			return remote.login(userName, password, realm);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Same contract as login, but no password is sent; httpSession is dropped here too.
	 */
	public UserSession loginExternalAuthorized(String userName, String realm, Object httpSession)
			throws TooManyUsersException {
		try {
			return remote.loginExternalAuthorized(userName, realm);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public UserSession getUserSession(String sessionId) {
		try {
			return remote.getUserSession(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * A null session returns at once, before any remote call, so nothing is logged for it.
	 */
	public void logout(UserSession session) {
		if (session == null)
			return;
		try {
			remote.logout(session.getID());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public Enumeration getAllUserSessions() {
		try {
			// On failure an empty enumeration is returned rather than null, so callers can loop
			// without a null check.
			return remote.getAllUserSessions().elements();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return new Vector().elements();
		}
	}

	public Enumeration getAllWaitUserSessions() {
		try {
			return remote.getAllWaitUserSessions().elements();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return new Vector().elements();
		}
	}

	/**
	 * A RemoteException is logged and swallowed, so the caller cannot tell a lost connection from
	 * a successful refresh. An InvalidUserSessionException from the remote call is not caught.
	 */
	public void refreshLastAccessTime(String sessionId) throws InvalidUserSessionException {
		try {
			remote.refreshLastAccessTime(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public boolean isWait(String sessionId) {
		try {
			return remote.isWait(sessionId);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * session must be non-null: its ID is read without the null check that logout makes.
	 */
	public void putSessions(UserSession session) {
		try {
			remote.putSessions(session.getID());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public boolean needSecurity() {
		try {
			return remote.needSecurity();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// Answering true on failure means a lost connection makes callers apply security
			// rather than skip it.
			return true;
		}
	}

	public long getLastLoginTime(String userName) {
		try {
			return remote.getLastLoginTime(userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// As with getLastLogoutTime below, 0 on failure cannot be told apart from a remote
			// value of 0.
			return 0;
		}
	}

	public long getLastLogoutTime(String userName) {
		try {
			return remote.getLastLogoutTime(userName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}
}
