package jet.server.api.exception;

import jet.JSException;

/**
 * Raised when the resource tree of a realm refuses an edit.
 */
public class ResourceAdminServiceException extends JSException {
	public ResourceAdminServiceException(int errorCode, Object[] params, Throwable throwable) {
		super(errorCode, params, throwable);
	}
}
