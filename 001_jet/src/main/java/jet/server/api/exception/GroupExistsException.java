/*
 * Thrown by addSubGroup and addGroupToRole; carries an error code, message parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class GroupExistsException extends JSException
{
	public GroupExistsException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
