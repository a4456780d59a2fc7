package jet.server.api.exception;

import jet.JSException;

/**
 * Raised when the information given for a resource node is not valid.
 */
public class ResourceInfoException extends JSException {
	public ResourceInfoException(int errorCode, Object[] params, Throwable throwable) {
		super(errorCode, params, throwable);
	}
}
