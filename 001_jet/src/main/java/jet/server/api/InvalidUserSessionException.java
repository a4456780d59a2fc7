package jet.server.api;

import jet.JSException;

/**
 * A session id names no valid session.
 */
public class InvalidUserSessionException extends JSException {
	private static final long serialVersionUID = 1L;

	public InvalidUserSessionException(int errorCode, Object[] params, Throwable cause) {
		super(errorCode, params, cause);
	}
}
