package jet.server.api;

import jet.JSException;

/**
 * Failure of a report server API call. Declared on RMI interfaces, so it is serialized to
 * clients. It is a sibling of NoPrivilegeException and UnknownResource (all three extend
 * JSException), so callers may catch them in any order.
 */
public class RptServerException extends JSException {

	private static final long serialVersionUID = 1L;

	public RptServerException( int errKey ) {
		super( errKey );
	}

	public RptServerException( int errKey, Object[] args, Throwable cause ) {
		super( errKey, args, cause );
	}

	public RptServerException( Throwable cause ) {
		super( cause );
	}

	public RptServerException( String message, Throwable cause ) {
		super( message, cause );
	}
}
