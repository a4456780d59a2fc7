/*
 * Error that custom security providers throw, built from an error code and optionally message
 * parameters and a cause.
 */
package jet.server.api.custom;

import jet.JSException;

public class JRCustomerException extends JSException
{
	public JRCustomerException(int errorCode)
	{
		super(errorCode);
	}

	public JRCustomerException(int errorCode, Object[] params, Throwable throwable)
	{
		super(errorCode, params, throwable);
	}
}
