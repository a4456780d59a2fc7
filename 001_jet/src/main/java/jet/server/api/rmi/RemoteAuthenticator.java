/*
 * Remote calls that check users and permissions. They ask whether a name and password form a valid
 * user or admin user, and whether a user holds a permission or a privilege over another user. A
 * password change returns a String.
 */
package jet.server.api.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteAuthenticator extends Remote {
    public boolean isValidUser( String userName, String password, String localCp ) throws RemoteException;
    public boolean isValidAdminUser( String userName, String password, String localCp ) throws RemoteException;
    public boolean isPermissionOk(String permission, String userName, String userAuthInfo, String params) throws RemoteException;
    /**
     * Same permission check as the overload above, with an extra int subject argument.
     */
    public boolean isPermissionOk(String permission, String userName, String userAuthInfo, int subject, String params) throws RemoteException;
    public boolean checkPrivilege( String beHeldUser, String userName, String privilege ) throws RemoteException;
    public String changePassword( String userName, String domain, String currentPassword, String newPassword, String remoteAddr ) throws RemoteException;
}
