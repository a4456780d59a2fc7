/*
 * Unchecked counterpart of the server error exception: numeric keys get their message from
 * resource/JSError, and it also gets cause-chain listing and logging.
 */
package jet;

public class JSRuntimeException extends JRuntimeException{

	private int			errorKey;

	public JSRuntimeException() {
	}

	public JSRuntimeException( int errKey, Object[] argv, Throwable cause) {
		super(JSvrResource.getError( errKey, argv, "resource/JSError" ), cause);
		errorKey = errKey;
	}
	public JSRuntimeException( int errKey, Throwable cause) {
		this( errKey, null, cause );
		errorKey = errKey;
	}

	public JSRuntimeException( int errKey ) {
		super(JSvrResource.getError( errKey, null, "resource/JSError" ));
		errorKey = errKey;
	}

	/**
	 * Constructors without a key leave errorKey at 0.
	 */
	public JSRuntimeException(String message, Throwable cause) {		
		super(message, cause);
	}
	public JSRuntimeException(String message) {
		super(message);
	}
	public JSRuntimeException(Throwable cause) {
		super(cause);
	}

	public int getErrorKey() {
		return( errorKey );
	}
}
