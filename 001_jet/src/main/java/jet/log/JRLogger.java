/*
 * Wraps the BLogger that JRLoggerReg returns for a name and logs at level 2 only, the level
 * isErrorEnabled tests. Each getLogger call builds a new wrapper.
 */
package jet.log;

import com.jinfonet.util.BLogger;
import com.jinfonet.util.JRLoggerReg;

/**
 * Error logging for the toolkit classes, by logger name.
 */
public class JRLogger {

	private final BLogger	log;

	private JRLogger( String name ) {
		log = JRLoggerReg.getLogger( name );
	}

	public static JRLogger getLogger( String name ) {
		return( new JRLogger( name ) );
	}

	public boolean isErrorEnabled() {
		return( log.isLoggable( 2 ) );
	}

	public void error( String message ) {
		log.log( 2, message, null );
	}

	public void error( String message, Throwable t ) {
		log.log( 2, message, t );
	}
}
