/*
 * Remote session manager. It holds an authenticator, logs users in by password, by external
 * authorization or by digest, and looks up, lists, refreshes and ends sessions by session id. The
 * digest login takes the same first six arguments as HttpUserSessionManager.loginMD5, but no HTTP
 * session. Each call goes over RMI, so returned UserSession objects must be serializable or
 * remote.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;

public interface RemoteUserSessionManager extends Remote {
    public void setDefaultMaxInactiveInterval( int newMax ) throws RemoteException;
    public int getDefaultMaxInactiveInterval() throws RemoteException;
    public void setAuthenticator( RemoteAuthenticator authenticator ) throws RemoteException;
    public RemoteAuthenticator getAuthenticator() throws RemoteException;
    public UserSession login( String userName, String password, String domain )
              throws RemoteException, TooManyUsersException;
    /**
     * Extends the three-argument login with a flag for an already encrypted password and the
     * canOwnMutli flag.
     */
    public UserSession login( String userName, String password, String domain,
    						 boolean encrypted, boolean canOwnMutli )
              throws RemoteException, TooManyUsersException;
    /**
     * Logs in by login name and domain alone, with no password argument.
     */
    public UserSession loginExternalAuthorized( String loginName, String domain )
              throws RemoteException, TooManyUsersException;
    /**
     * The digest login of the server's HttpUserSessionManager.
     */
    public UserSession loginMD5( String userName, String encrypedPassword, String ip, String realm,
                                 String charactersToEncrypt, String emt )
              throws RemoteException, TooManyUsersException;
    /**
     * logout, getUserSession and refreshLastAccessTime all key on a session id string.
     */
    public void logout( String sessionId ) throws RemoteException;
    public UserSession getUserSession( String sessionId ) throws RemoteException;
    public Vector getAllUserSessions() throws RemoteException;
    public Vector getAllWaitUserSessions() throws RemoteException;
    /**
     * Unlike logout and getUserSession, this declares InvalidUserSessionException for the given
     * id.
     */
    public void refreshLastAccessTime( String sessionId ) throws InvalidUserSessionException, RemoteException;
    public boolean isWait(String userName) throws RemoteException;
    public void putSessions(String sessionId) throws RemoteException;
    public boolean needSecurity() throws RemoteException;

    /**
     * Last login and logout times for a user name, as long values.
     */
    long getLastLoginTime(String userName) throws RemoteException;
    long getLastLogoutTime(String userName) throws RemoteException;
}
