package com.jinfonet.util;

import jet.Resource;

/**
 * Log of the DHTML viewer, on the level scale of BLogger. Numeric message ids are looked up in
 * the JD debug resource; without it the id and its arguments are logged. indent/deIndent open
 * and close a named section of trace lines for the current thread.
 */
public class JDLog {

	private static final BLogger		log = JRLoggerReg.getLogger( JDLog.class.getName() );
	private static final ThreadLocal	margin = new ThreadLocal();

	private static String text( int id, Object[] args ) {
		return( Resource.getMessage( String.valueOf( id ), args, "resource/JDDebug" ) );
	}

	private static void write( int level, String message, Throwable t ) {
		String	m = (String)margin.get();
		log.log( level, m == null ? message : m + message, t );
	}

	public static boolean isAd() {
		return( log.isLoggable( 5 ) );
	}

	public static boolean isError( int level ) {
		return( log.isLoggable( level ) );
	}

	public static boolean isTrace( int level ) {
		return( log.isLoggable( level ) );
	}

	public static void print( String message ) {
		write( 5, message, null );
	}

	public static void print( Exception e ) {
		write( 5, String.valueOf( e ), e );
	}

	public static void error( int level, Throwable t ) {
		write( level, String.valueOf( t ), t );
	}

	public static void error( int level, int id ) {
		write( level, text( id, null ), null );
	}

	/**
	 * A Throwable argument is logged with its trace, any other one as a message argument.
	 */
	public static void error( int level, int id, Object arg ) {
		if ( arg instanceof Throwable )
			write( level, text( id, null ), (Throwable)arg );
		else
			write( level, text( id, new Object[] { arg } ), null );
	}

	public static void error( int level, String message, Throwable t ) {
		write( level, message == null ? String.valueOf( t ) : message, t );
	}

	public static void trace( int level, String message ) {
		write( level, message, null );
	}

	public static void trace( int level, int id, String arg ) {
		write( level, text( id, new Object[] { arg } ), null );
	}

	public static void trace( int level, int id, String[] args ) {
		write( level, text( id, args ), null );
	}

	public static void indent( String section ) {
		write( 6, section + " {", null );
		String	m = (String)margin.get();
		margin.set( m == null ? "  " : m + "  " );
	}

	public static void deIndent( String section ) {
		String	m = (String)margin.get();
		margin.set( m == null || m.length() <= 2 ? null : m.substring( 2 ) );
		write( 6, "} " + section, null );
	}
}
