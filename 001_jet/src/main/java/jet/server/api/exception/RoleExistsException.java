/*
 * Thrown by RoleProvider.addRole and addSubRole; carries an error code, parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class RoleExistsException extends JSException
{
	public RoleExistsException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
