package guitools.toolkit;

import com.jinfonet.util.BLogger;
import com.jinfonet.util.JRLoggerReg;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Debug output switched by the -v options: bit 1 asks for debug output, bit 4 for error output
 * (-vDebug 1, -vError 4, -logall 5). The level chosen applies to every logger that has no level
 * of its own.
 */
public class JDebug {

	private static final BLogger	log = JRLoggerReg.getLogger( JDebug.class.getName() );
	private static int				debugLevel = 0;

	/**
	 * 5 shows trivial messages, bit 1 informational ones, 4 alone errors only; 0 keeps the
	 * current levels.
	 */
	public static void setDebugLevel( int level ) {
		debugLevel = level;
		if ( level == 0 )
			return;
		Logger.getRootLogger().setLevel( ( level & 5 ) == 5 ? Level.TRACE : ( level & 1 ) != 0 ? Level.INFO : Level.ERROR );
	}

	public static int getDebugLevel() {
		return( debugLevel );
	}

	public static void INFO( String message ) {
		log.log( 4, message, null );
	}

	public static void WARNING( Throwable t ) {
		log.log( 3, String.valueOf( t ), t );
	}
}
