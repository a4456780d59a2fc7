package com.jinfonet.util;

/**
 * Log of the report runtime, on the level scale of BLogger.
 */
public class JRLog {

	private static final BLogger	log = JRLoggerReg.getLogger( JRLog.class.getName() );

	/**
	 * Whether debug output (level 5) is on.
	 */
	public static boolean isAd() {
		return( log.isLoggable( 5 ) );
	}

	public static void print( String message ) {
		log.log( 5, message, null );
	}

	public static boolean isTrace( int level ) {
		return( log.isLoggable( level ) );
	}

	public static void trace( int level, String message ) {
		log.log( level, message, null );
	}
}
