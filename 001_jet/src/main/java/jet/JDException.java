package jet;

/**
 * Checked exception of the DHTML viewer. The message is looked up by the error key in the JD
 * error resource; without it the message is the key.
 */
public class JDException extends JException {

	public JDException( int errKey, Throwable cause ) {
		super( Resource.getError( errKey, null, "resource/JDError" ), cause );
	}

	public JDException( int errKey ) {
		this( errKey, null );
	}

	public JDException( Throwable cause ) {
		super( cause );
	}
}
