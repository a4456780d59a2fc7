/*
 * Exception built from an error code, message parameters and a cause, all handed to JSException.
 */
package jet.server.jrc.security;

import jet.JSException;

public class AclExistException extends JSException
{
	public AclExistException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
