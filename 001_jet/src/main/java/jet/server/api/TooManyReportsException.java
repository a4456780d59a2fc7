/*
 * A JSException that carries either a plain message or an error code with its arguments and cause,
 * all handed straight to JSException.
 */
package jet.server.api;

import jet.JSException;

public class TooManyReportsException extends JSException {
	private static final long serialVersionUID = 1L;

	public TooManyReportsException(String message) {
		super(message);
	}

	public TooManyReportsException(int errorCode, Object[] params, Throwable cause) {
		super(errorCode, params, cause);
	}
}
