package com.jinfonet.util;

import java.io.Serializable;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * A named logger on the numeric level scale of the server: 1 fatal, 2 error, 3 warning, 4 info,
 * 5 debug, 6 and above trivial. It writes through log4j; while log4j has no appender at all, the
 * root logger writes warnings and worse to standard error.
 * Exceptions that hold one are sent over RMI, so it is Serializable; the log4j logger is found
 * again by name after deserialization.
 */
public class BLogger implements Serializable {

	private static final long serialVersionUID = 1L;

	static {
		Logger	root = Logger.getRootLogger();
		if ( !root.getAllAppenders().hasMoreElements() ) {
			ConsoleAppender	console = new ConsoleAppender();
			console.setLayout( new PatternLayout( "%d{ISO8601} %-5p [%c{1}] %m%n" ) );
			console.setTarget( ConsoleAppender.SYSTEM_ERR );
			// follow System.err, so that -silent (a null stream) silences it
			console.setFollow( true );
			console.activateOptions();
			root.addAppender( console );
			root.setLevel( Level.WARN );
		}
	}

	private final String		name;
	private transient Logger	logger;

	BLogger( String name ) {
		this.name = name;
	}

	public static Level toLevel( int level ) {
		switch ( level ) {
			case 0:
			case 1:	return( Level.FATAL );
			case 2:	return( Level.ERROR );
			case 3:	return( Level.WARN );
			case 4:	return( Level.INFO );
			case 5:	return( Level.DEBUG );
			default:	return( level < 0 ? Level.FATAL : Level.TRACE );
		}
	}

	private Logger logger() {
		if ( logger == null )
			logger = Logger.getLogger( name );
		return( logger );
	}

	public BLogger getLog() {
		return( this );
	}

	public boolean isLoggable( int level ) {
		return( logger().isEnabledFor( toLevel( level ) ) );
	}

	public void log( int level, String message, Throwable t ) {
		Level	lvl = toLevel( level );
		if ( logger().isEnabledFor( lvl ) )
			logger().log( lvl, message, t );
	}

	public void error( String message, Throwable t, int level ) {
		log( level, message, t );
	}
}
