package jet.server.log;

import guitools.toolkit.JDebug;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jet.Env;
import jet.Resource;
import jet.cs.ExProperties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;

import com.jinfonet.util.BLogger;

/**
 * The server log. Messages go to the log4j loggers jrserver.error, jrserver.event,
 * jrserver.debug, jrserver.access, jrserver.manage and jrserver.dump, at the numeric levels of
 * BLogger (2 error, 3 warning, 4 info, 5 debug, 6 trivial). init() reads the log4j file named by
 * log.config.filename (in bin/ unless absolute); without it everything goes to
 * logs/jrserver.log under the report home. Numeric message ids are looked up in the server debug
 * resource; without it the id and its arguments are logged.
 */
public class ServiceLogger {

	// categories, as isLoggable takes them
	private static final int	ERROR = 2;
	private static final int	EVENT = 3;
	private static final int	DEBUG = 4;
	private static final int	ACCESS = 5;
	private static final int	DUMP = 6;
	private static final int	MANAGE = 7;

	private static final String[]	NAMES = { null, null, "error", "event", "debug", "access", "dump", "manage" };
	private static final Logger[]	loggers = new Logger[NAMES.length];
	private static boolean			debugSet = false;

	static {
		BLogger.toLevel( 0 );	// makes sure log4j has somewhere to write before init()
		for ( int i = ERROR; i < NAMES.length; i++ ) {
			loggers[i] = Logger.getLogger( "jrserver." + NAMES[i] );
		}
		loggers[ERROR].setLevel( Level.WARN );
		loggers[EVENT].setLevel( Level.INFO );
		loggers[ACCESS].setLevel( Level.INFO );
		loggers[MANAGE].setLevel( Level.INFO );
		loggers[DEBUG].setLevel( Level.OFF );
		loggers[DUMP].setLevel( Level.OFF );
	}

	private static Logger logger( int category ) {
		return( category >= ERROR && category < NAMES.length ? loggers[category] : loggers[DEBUG] );
	}

	private static String text( int id, Object[] args ) {
		return( Resource.getMessage( String.valueOf( id ), args, "resource/JSDebug" ) );
	}

	private static void write( int category, int level, String message, Throwable t ) {
		Level	lvl = BLogger.toLevel( level );
		Logger	log = logger( category );
		if ( log.isEnabledFor( lvl ) )
			log.log( lvl, message, t );
	}

	/**
	 * Looks the message id up only when the category writes that level.
	 */
	private static void write( int category, int level, int id, Object[] args ) {
		if ( isLoggable( category, level ) )
			write( category, level, text( id, args ), null );
	}

	/**
	 * Applies the -v options kept by JDebug: errors at warning level with -vDebug, else at error
	 * level; debug and dump output at info level with -vDebug, trivial with -logall, else off.
	 * Applied again after init(), so the command line wins over the log configuration file.
	 */
	public static synchronized void setDebug() {
		int		v = JDebug.getDebugLevel();
		debugSet = true;
		Level	trace = ( v & 5 ) == 5 ? Level.TRACE : ( v & 1 ) != 0 ? Level.INFO : Level.OFF;
		loggers[ERROR].setLevel( ( v & 1 ) != 0 ? Level.WARN : Level.ERROR );
		loggers[DEBUG].setLevel( trace );
		loggers[DUMP].setLevel( trace );
	}

	/**
	 * Sets up the log from the server properties. log.config.update=true rereads the file every
	 * log.config.update.interval milliseconds. legacyProps holds the log.* keys of older property
	 * files, which no longer apply; they are recorded in the event log.
	 */
	public static synchronized void init( ExProperties props, Properties legacyProps ) {
		String	name = props.getProperty( "log.config.filename", "LogConfig.properties" );
		File	file = new File( name );
		if ( !file.isAbsolute() )
			file = new File( Env.binPath, name );
		if ( file.isFile() ) {
			if ( props.getProperty( "log.config.update", false ) )
				PropertyConfigurator.configureAndWatch( file.getPath(), props.getProperty( "log.config.update.interval", 60000L ) );
			else
				PropertyConfigurator.configure( file.getPath() );
		}
		else {
			File	dir = new File( Env.originalHomePath, "logs" );
			dir.mkdirs();
			try {
				RollingFileAppender	appender = new RollingFileAppender( new PatternLayout( "%d{ISO8601} %-5p [%c] %m%n" ),
						new File( dir, "jrserver.log" ).getPath(), true );
				appender.setMaxFileSize( "10MB" );
				appender.setMaxBackupIndex( 5 );
				Logger.getRootLogger().removeAllAppenders();
				Logger.getRootLogger().addAppender( appender );
			}
			catch ( IOException e ) {
				logError( e );
			}
		}
		if ( debugSet ) {
			JDebug.setDebugLevel( JDebug.getDebugLevel() );
			setDebug();
		}
		if ( legacyProps != null && !legacyProps.isEmpty() )
			write( EVENT, 3, "log.* " + legacyProps, null );
	}

	/**
	 * Whether category (2 error, 3 event, 4 debug, 6 dump) writes messages of level.
	 */
	public static boolean isLoggable( int category, int level ) {
		return( logger( category ).isEnabledFor( BLogger.toLevel( level ) ) );
	}

	public static void logDebug( String message ) {
		write( DEBUG, 4, message, null );
	}

	public static void logDebug( int id, int level ) {
		write( DEBUG, level, id, null );
	}

	public static void logDebug( int id, Object arg, int level ) {
		write( DEBUG, level, id, new Object[] { arg } );
	}

	public static void logDebug( int id, Object[] args, int level ) {
		write( DEBUG, level, id, args );
	}

	public static void logDump( int id, Object[] args, int level ) {
		write( DUMP, level, id, args );
	}

	public static void print( int id ) {
		write( DEBUG, 6, id, null );
	}

	public static void print( int id, Object arg ) {
		write( DEBUG, 6, id, new Object[] { arg } );
	}

	public static void print( int id, Object[] args ) {
		write( DEBUG, 6, id, args );
	}

	public static void logError( Throwable t ) {
		logError( t, 2 );
	}

	public static void logError( Throwable t, int level ) {
		write( ERROR, level, String.valueOf( t ), t );
	}

	public static void logError( String message, int level ) {
		write( ERROR, level, message, null );
	}

	public static void logError( int id, int level ) {
		write( ERROR, level, id, null );
	}

	public static void logError( int id, Object arg, int level ) {
		write( ERROR, level, id, new Object[] { arg } );
	}

	public static void logError( int id, Object[] args, int level ) {
		write( ERROR, level, id, args );
	}

	public static void logEvent( String message ) {
		write( EVENT, 4, message, null );
	}

	public static void logEvent( int id, int level ) {
		write( EVENT, level, id, null );
	}

	public static void logEvent( int id, Object arg, int level ) {
		write( EVENT, level, id, new Object[] { arg } );
	}

	public static void logEvent( int id, Object[] args, int level ) {
		write( EVENT, level, id, args );
	}

	private static String who( String realm, String user, String sessionId ) {
		return( "[" + realm + "/" + user + ( sessionId == null ? "" : "/" + sessionId ) + "] " );
	}

	public static void logAccessSuccessEvent( String realm, String user, String sessionId, String message ) {
		logAccessSuccessEvent( realm, user, sessionId, message, 4 );
	}

	public static void logAccessSuccessEvent( String realm, String user, String sessionId, String message, int level ) {
		write( ACCESS, level, who( realm, user, sessionId ) + "success: " + message, null );
	}

	public static void logAccessSuccessEvent( String realm, String user, String sessionId, int id, Object arg, int level ) {
		logAccessSuccessEvent( realm, user, sessionId, text( id, new Object[] { arg } ), level );
	}

	public static void logAccessFailEvent( String realm, String user, String sessionId, String message ) {
		logAccessFailEvent( realm, user, sessionId, message, 3 );
	}

	public static void logAccessFailEvent( String realm, String user, String sessionId, String message, int level ) {
		write( ACCESS, level, who( realm, user, sessionId ) + "fail: " + message, null );
	}

	public static void logManageSuccessEvent( String realm, String user, String message ) {
		logManageSuccessEvent( realm, user, message, 4 );
	}

	public static void logManageSuccessEvent( String realm, String user, String message, int level ) {
		write( MANAGE, level, who( realm, user, null ) + "success: " + message, null );
	}

	public static void logManageFailEvent( String realm, String user, String message ) {
		logManageFailEvent( realm, user, message, 3 );
	}

	public static void logManageFailEvent( String realm, String user, String message, int level ) {
		write( MANAGE, level, who( realm, user, null ) + "fail: " + message, null );
	}
}
