/*
 * Answers login and privilege questions by looking up the SecurityService of the named realm
 * through UserDataToolkit on every call; a realm with no service fails every check, giving false,
 * or null from changePassword.
 */
package jet.server.jrserver;

import jet.server.api.Authenticator;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserDataToolkit;

/**
 * Authenticator of this server: checks users against the security realm they log in to.
 */
public class JRAuthenticator implements Authenticator {

	public boolean isValidUser(String userName, String password, String realm) {
		SecurityService ss = UserDataToolkit.getSecurityService(realm);
		return ss != null && ss.isValidUser(userName, password);
	}

	public boolean isValidAdminUser(String userName, String password, String realm) {
		SecurityService ss = UserDataToolkit.getSecurityService(realm);
		// Short-circuits in order: the password is checked before the admin flag is asked for.
		return ss != null && ss.isValidUser(userName, password) && ss.isAdminUser(userName);
	}

	/**
	 * A valid user of the realm passes; the resource permissions are checked where the resource is used.
	 */
	public boolean isPermissionOk(String userName, String password, String realm, String params) {
		return isValidUser(userName, password, realm);
	}

	public boolean isPermissionOk(String userName, String password, String realm, int subject, String params) {
		return isValidUser(userName, password, realm);
	}

	public boolean checkPrivilege(String realm, String userName, String privilege) {
		SecurityService ss = UserDataToolkit.getSecurityService(realm);
		// Needs no password; only the realm's service decides the privilege.
		return ss != null && ss.checkPrivilege(userName, privilege);
	}

	public String changePassword(String userName, String realm, String currentPassword, String newPassword, String remoteAddr) {
		SecurityService ss = UserDataToolkit.getSecurityService(realm);
		try {
			// Passes whether the user is an administrator as the first argument; an unknown user
			// gives null, the same result as a missing realm.
			return ss == null ? null : ss.changePassword(ss.isAdminUser(userName), userName, currentPassword, newPassword, remoteAddr);
		} catch (NoSuchUserException e) {
			return null;
		}
	}
}
