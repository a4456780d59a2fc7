/*
 * Declares credential checks for users and admin users in a realm, and named-permission checks
 * with a params string. The second isPermissionOk adds an int subject. Also declares a password
 * change that takes the remote address and returns a String.
 */
package jet.server.api;

/**
 * Checks users against the server's security realm.
 */
public interface Authenticator {
	boolean isValidUser(String userName, String password, String realm);
	boolean isValidAdminUser(String userName, String password, String realm);
	boolean isPermissionOk(String permission, String userName, String realm, String params);
	boolean isPermissionOk(String permission, String userName, String realm, int subject, String params);
	boolean checkPrivilege(String beHeldUser, String userName, String privilege);
	String changePassword(String userName, String realm, String currentPassword, String newPassword, String remoteAddr);
}
