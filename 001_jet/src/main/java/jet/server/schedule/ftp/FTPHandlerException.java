package jet.server.schedule.ftp;

import jet.JSvrResource;

/**
 * A failure of an FTP handler: an error id of JSError with its arguments, or the cause that a
 * protocol library raised. Unchecked, as the handlers raise it from methods that declare none.
 */
public class FTPHandlerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FTPHandlerException( int errKey ) {
		this( errKey, null );
	}

	public FTPHandlerException( int errKey, String[] args ) {
		super( JSvrResource.getError( errKey, args, "resource/JSError" ) );
	}

	public FTPHandlerException( Throwable cause ) {
		super( cause );
	}
}
