/*
 * Checked exception whose message is looked up from a numeric error key in the resource/JCError
 * bundle, filled with optional arguments, with an optional cause.
 */
package jet;

public class JCException extends JException {

	private int			errorKey;

	public JCException( int errKey, Object[] argv, Throwable cause ) {
		super(JCliResource.getError( errKey, argv, "resource/JCError" ), cause);
		errorKey = errKey;
	}
	public JCException( int errKey, Throwable cause ) {
		this( errKey, null, cause );
	}
	public JCException( int errKey ) {
		this( errKey, null, null );
	}
	public int getErrorKey() {
		return( errorKey );
	}
	/**
	 * The String constructors leave errorKey at 0.
	 */
	public JCException( String message, Throwable ex ) {
		super(message, ex);
	}
	public JCException( String message ) {
		super(message, null);
	}
}
