/*
 * Error for a group that cannot be found, built from an error code, parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchGroupException extends JSException
{
	public NoSuchGroupException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
