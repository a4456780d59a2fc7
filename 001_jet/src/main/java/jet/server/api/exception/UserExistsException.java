/*
 * Error for a user that already exists, carrying an error code, message parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class UserExistsException extends JSException
{
	public UserExistsException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
