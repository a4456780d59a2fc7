/*
 * Raised by RoleProvider lookups of a missing role. It can be built from a plain message or from
 * an error code with parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchRoleException extends JSException {
	private static final long serialVersionUID = 1L;

	public NoSuchRoleException(String message) {
		super(message);
	}

	public NoSuchRoleException(int errorCode, Object[] params, Throwable throwable) {
		super(errorCode, params, throwable);
	}
}
