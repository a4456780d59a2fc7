/*
 * Error for a node that already exists. It can be built from a plain message or from an error code
 * with parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NodeExistsException extends JSException {
	private static final long serialVersionUID = 1L;

	public NodeExistsException(String message) {
		super(message);
	}

	public NodeExistsException(int errorCode, Object[] params, Throwable throwable) {
		super(errorCode, params, throwable);
	}
}
