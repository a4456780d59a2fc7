package jet;

/**
 * Root of the project's checked exceptions (JSException, JCException, JDException, ...).
 */
public class JException extends Exception {

	public JException() {
	}

	public JException( String message ) {
		super( message );
	}

	public JException( String message, Throwable cause ) {
		super( message, cause );
	}

	public JException( Throwable cause ) {
		super( cause );
	}
}
