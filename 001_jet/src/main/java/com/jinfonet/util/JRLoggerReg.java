/*
 * Hands out one shared BLogger per name, made on first request.
 */
package com.jinfonet.util;

import java.util.Hashtable;

/**
 * One BLogger per name.
 */
public class JRLoggerReg {

	private static final Hashtable	loggers = new Hashtable();

	/**
	 * Synchronized, so concurrent first requests for a name share one instance.
	 */
	public static synchronized BLogger getLogger( String name ) {
		BLogger	log = (BLogger)loggers.get( name );
		if ( log == null ) {
			log = new BLogger( name );
			loggers.put( name, log );
		}
		return( log );
	}
}
