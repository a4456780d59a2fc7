/*
 * Error for a user that cannot be found. It can be built from a plain message or from an error
 * code with parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchUserException extends JSException {
	private static final long serialVersionUID = 1L;

	public NoSuchUserException(String message) {
		super(message);
	}

	public NoSuchUserException(int errorCode, Object[] params, Throwable throwable) {
		super(errorCode, params, throwable);
	}
}
