/*
 * Checked exception whose message is looked up from a numeric error key in the resource/JSError
 * bundle, with optional arguments and cause.
 */
package jet;

public class JSException extends JException {

	private int			errorKey;

	public JSException() {
	}

	public JSException( int errKey, Object[] argv, Throwable cause) {
		super(JSvrResource.getError( errKey, argv, "resource/JSError" ), cause);
		errorKey = errKey;
	}

	public JSException( int errKey, Throwable cause) {
		this( errKey, null, cause );
		errorKey = errKey;
	}

	public JSException( int errKey ) {
		super(JSvrResource.getError( errKey, null, "resource/JSError" ));
		errorKey = errKey;
	}

	public JSException(Throwable cause) {
		super(cause);
	}


	public int getErrorKey() {
		return( errorKey );
	}

	/**
	 * Only message and cause are passed on; errorKey stays 0 as in the other non-key constructors.
	 */
	public JSException(String message, Object[] args, Throwable cause) {
		super(message, cause);
	}
	public JSException(String message, Throwable ex) {
		super(message, ex);
	}
	public JSException(String message) {
		super(message);
	}

}
