/*
 * Thrown by the two login methods of UserSessionManager; carries either a plain message or an
 * error code with arguments and cause, passed to JSException.
 */
package jet.server.api;

import jet.JSException;

public class TooManyUsersException extends JSException {
	private static final long serialVersionUID = 1L;

	public TooManyUsersException(String message) {
		super(message);
	}

	public TooManyUsersException(int errorCode, Object[] params, Throwable cause) {
		super(errorCode, params, cause);
	}
}
