package jet.server.api.http;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;

/**
 * HTTP form of UserSessionManager, where sessions are found from the servlet request. For a
 * missing or expired login, getUser returns null, but getUserSession creates a new session. The
 * two therefore differ for the same request.
 */
public interface HttpUserSessionManager
        extends UserSessionManager {
    /**
     * This method will return the login username which is stored in current Http HTTP session,
     * or null if this user has not log into the system, or the session had expired.
     * @param request The request from client
     * @return Return the login username, or null if this user has not log into the system
     */
    String getUser(HttpServletRequest request);

    /**
     * This method will return the current session. If this user has not logged in,
     * or this session had expired, then a new session will be created and returned.
     * @param request The request from client
     * @return the current session. If this user has not logged in,
     * or this session had expired, then a new session will be created and returned
     */
    UserSession getUserSession(HttpServletRequest request);

    /**
     * getHttpExternalAuthorized is the matching getter. Like the response-taking checkLogin
     * overloads, this is declared public, which changes nothing in an interface.
     */
    public void setHttpExternalAuthorized(HttpExternalAuthorized httpExternalAuthorized);
    /**
     * to get the current HttpExternalAuthorized.
     * @return the current HttpExternalAuthorized
     */
    public HttpExternalAuthorized getHttpExternalAuthorized();
    /**
     * Remove useless http session from UserSessionManager
    * @param request HttpServletRequest
    */
    void removeExpiredUserSessions(HttpServletRequest request);
    /**
     *  This method is used to log in the system, it will valid the user with
     * encryped password. After valid user, it will be return an session represented login
     * to system. The session information should return the authorized infomation of this user.
     * @param userName username
     * @param encrypedPassword encryped password, in MD5 way.
     * @param ip user's  host
     * @param realm realm
     * @param charactersToEncrypt characterSetToEncrypt
     * @param emt The random string that returned by getEncrypedMessage(ip).
     * @param httpSession httpSession
     * @return  Returns the UserSession if using valid user
     * @throws TooManyUsersException if encountered with too many users error.
     */
    UserSession loginMD5(String userName, String encrypedPassword, String ip,
                                String realm, String charactersToEncrypt, String emt,
                                      Object httpSession)
            throws  TooManyUsersException;
    /**
     * override method.
     * @param userName userName
     * @param encrypedPassword encrypedPassword
     * @param ip ip
     * @param realm realm
     * @param charactersToEncrypt charactersToEncrypt
     * @param emt emt
     * @param httpSession httpSession
     * @param isProcessImprisonable isProcessImprisonable
     * @return UserSession
     * @throws TooManyUsersException TooManyUsersException
     */
    UserSession loginMD5(String userName, String encrypedPassword, String ip,
                                String realm, String charactersToEncrypt, String emt,
                                      Object httpSession, boolean isProcessImprisonable)
            throws  TooManyUsersException;
    /**
     * Check the client user login status, the user can login the server if they type
     * correct username and password.
     * @param request
     *            the request object.
     * @param errMsgKey
     *            the error message key.
     * @param errMsgStorage
     *            the Properties object to stroe the error message.
     * @return true if success, return false otherwise.
     * @throws TooManyUsersException if encountered with too many users error.
     * @throws TooManyTimesException someone tries the wrong password too many times and has been locked
     * @throws IOException any I/O error
     */
    boolean checkLogin(HttpServletRequest request, String errMsgKey, Properties errMsgStorage)
            throws TooManyUsersException, TooManyTimesException, IOException;

    /**
     * Check the client user Admin login status, the user can login the server if they type
     * correct username and password.
     * @param request
     *            the request object.
     * @param errMsgKey
     *            the error message key.
     * @param errMsgStorage
     *            the Properties object to stroe the error message.
     * @return true if success, return false otherwise.
     * @throws TooManyUsersException if encountered with too many users error.
     * @throws TooManyTimesException someone tries the wrong password too many times and has been locked
     * @throws IOException any I/O error
     */
    boolean checkAdminLogin(HttpServletRequest request, String errMsgKey, Properties errMsgStorage)
            throws TooManyUsersException, TooManyTimesException, IOException;

    /**
     * Same result and exceptions as the request-only checkLogin: true on success, false otherwise,
     * with the error recorded in errMsgStorage. This form also gives the implementation the
     * response it can write to, such as an unauthorized reply.
     */
    public boolean checkLogin(HttpServletRequest request, HttpServletResponse response,
                            String errMsgKey, Properties errMsgStorage)
            throws TooManyUsersException, TooManyTimesException, IOException;

    /**
     * Admin counterpart of the response-taking checkLogin, with the same result and exceptions.
     */
    public boolean checkAdminLogin(HttpServletRequest request, HttpServletResponse response,
                                 String errMsgKey, Properties errMsgStorage)
            throws TooManyUsersException, TooManyTimesException, IOException;

    /**
     *Send unauthorized response to client so that client browse will popup a dialog to request username
     * and password
     *
     * @param request The http request
     * @param response The http response
     * @param authenticator The authenticator
     * @param errMsgKey The error message key
     * @throws IOException some I/O error
     */
    void sendUnauthorizedResponse(HttpServletRequest request, HttpServletResponse response,
                                         String authenticator, String errMsgKey)
            throws IOException;
    /**
     * Logout and the session associated with current user will be removed .
     * @param request
     */
    void logout(HttpServletRequest request);
    /**
     * check if the request is from JRS extra channel.
     * @param request HttpServletRequest
     * @return boolean
     */
    boolean isExtraChannel(HttpServletRequest request);
}
