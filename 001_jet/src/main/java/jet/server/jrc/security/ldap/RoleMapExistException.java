package jet.server.jrc.security.ldap;

/**
 * Raised when a map for the role exists already.
 */
public class RoleMapExistException extends Exception {
	private static final long serialVersionUID = 1L;

	public RoleMapExistException(String roleMap) {
		super(roleMap);
	}
}
