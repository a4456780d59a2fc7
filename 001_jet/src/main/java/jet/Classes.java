/*
 * Keeps process-wide static tables that map case-insensitive keys to loaded Class objects or to
 * string values, filled from property sets. Keys that start with "class." in any case name a class
 * to load, and all other keys are stored as plain values. Lookups lowercase the key, so a lookup
 * only matches entries registered by loadData or setData beforehand.
 */
package jet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.ExProperties;

/**
 *  class Classes
 *
 *  Returns the specified class.
 */

public class Classes {
	private static Hashtable	classes = new Hashtable();
	private static Properties	values = new Properties();

	public Classes() {
	}

	public static void loadData( String classFile, ExProperties classProps ) throws ClassNotFoundException {
		ExProperties	props = new ExProperties();
		try {
			// A file that cannot be read is ignored, and only classProps is processed after the
			// merge.
			props.load( classFile );
		}
		catch ( IOException e ) {
		}
		classProps.merge( props );
		for ( Enumeration e = classProps.keys(); e.hasMoreElements(); ) {
			String	key = (String)e.nextElement();
			String	prop = key.toLowerCase();
			if ( prop.startsWith( "class." ) ) {
				// A class that cannot be found throws ClassNotFoundException and ends the loop,
				// but entries already stored stay registered.
				Class	cl = Class.forName( (String)classProps.get( key ) );
				// The six-character prefix is dropped, so "Class.Viewer" is stored as "viewer".
				classes.put( key.substring( 6 ).toLowerCase(), cl );
			}
			else {
				// A repeated key, even in different case, overwrites the earlier value.
				values.put( key.toLowerCase(), classProps.get( key ) );
			}
		}
	}

	public static void setData( ExProperties classProps ) throws ClassNotFoundException {
		for ( Enumeration e = classProps.keys(); e.hasMoreElements(); ) {
			String	key = (String)e.nextElement();
			String	prop = key.toLowerCase();
			if ( prop.startsWith( "class." ) ) {
				Class	cl = Class.forName( (String)classProps.get( key ) );
				classes.put( key.substring( 6 ).toLowerCase(), cl );
			}
			else {
				values.put( key.toLowerCase(), classProps.get( key ) );
			}
		}
	}

	public static String getProperty( String key ) {
		return((String)values.get( key.toLowerCase() ));
	}

	public static Class getClass( String classKey ) {
		return((Class)classes.get( classKey.toLowerCase() ));
	}

	public static Object newInstance( String classKey ) throws InstantiationException, IllegalAccessException {
		Class	cl = (Class)classes.get( classKey.toLowerCase() );
		if ( cl != null ) {
			// The class needs an accessible no-argument constructor.
			return(cl.newInstance());
		}
		// An unregistered key yields null instead of an exception.
		return(null);
	}
}
