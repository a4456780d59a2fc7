/*
 * Static front end to Resource for its JS bundles: dialog layouts, messages, debug text, images
 * and dialog text each pass the call on with a fixed bundle name, and getImagePath builds relative
 * image paths.
 */
package jet;

import guistreamutil.JGUIReg;

import java.awt.Container;
import java.awt.Image;

public class JSvrResource extends Resource {

	/**
	 * Reads the dialog layout named dlg from the JSDialog bundle into cp, with cla passed along to
	 * the shared reader.
	 */
	public static JGUIReg readComponent(Class cla, String dlg, Container cp ) {
		return( readComponent( "resource/JSDialog", cla, dlg, cp ) );
	}

	public static String getMessage( String key ) {
		return( getMessage( key, "resource/JSMessage" ) );
	}
	public static String getMessage( String key, Object arg ) {
		return( getMessage( key, new Object[] { arg }, "resource/JSMessage" ) );
	}
	public static String getMessage( String key, Object[] args ) {
		return( getMessage( key, args, "resource/JSMessage" ) );
	}
	public static final String getDebug( int key ) {
		return( getDebug( key, "resource/JSDebug" ) );
	}
	public static final String getDebug( int key, Object arg ) {
		// Debug keys are numeric and turned into strings so the normal message lookup can fill in
		// arguments.
		return( getMessage( key + "", new Object[] { arg }, "resource/JSDebug" ) );
	}
	public static final String getDebug( int key, Object[] arg ) {
		return( getMessage( key + "", arg, "resource/JSDebug" ) );
	}

	public static Image getImage( String key ) {
		return( getImage( key, "resource/JSImages" ) );
	}

	public static String getDlgText( String dlgName, String key ) {
		return( getDlgText( dlgName, key, "resource/JSMisc" ) );
	}

	public static String getImagePath( String path, String name ) {
		// Without a name the folder path is returned, for example ("toolbar", null) gives
		// "images/toolbar/", while ("toolbar", "open") gives "images/toolbar/open.gif".
		if ( name == null ) {
			return( "images/" + path + "/" );
		}
		return( "images/" + path + "/" + name + ".gif" );
	}

}
