/*
 * Error for an access control list that cannot be found, built from code, parameters and cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchAclException extends JSException
{
	public NoSuchAclException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
