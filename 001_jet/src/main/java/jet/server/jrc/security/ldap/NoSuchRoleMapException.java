package jet.server.jrc.security.ldap;

/**
 * Raised when no map exists for a role.
 */
public class NoSuchRoleMapException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchRoleMapException(String roleMap) {
		super(roleMap);
	}
}
