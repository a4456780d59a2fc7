/*
 * Error for a realm that cannot be found, built from an error code, parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchRealmException extends JSException
{
	public NoSuchRealmException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
