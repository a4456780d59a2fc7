/*
 * Error for an object that is still in use, carrying an error code, parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class InUseException extends JSException
{
	public InUseException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
