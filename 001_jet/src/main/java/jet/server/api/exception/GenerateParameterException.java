/*
 * Error from generating report parameters, built from an error code, message parameters and a
 * cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class GenerateParameterException extends JSException
{
	public GenerateParameterException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
