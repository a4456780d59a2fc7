/*
 * Static front end to Resource for its JC bundles: each method passes the call on with a fixed
 * bundle name for messages, errors, debug text, labels, dialog text or images. readComponent also
 * finds a dialog layout resource and parses it into a ParseSimpleContainer.
 */
package jet;

import guitools.swing.dialog.ParseSimpleContainer;

import java.awt.Container;
import java.awt.Image;
import java.net.URL;

public class JCliResource extends Resource {
	public static String getMessage( String key ) {
		return( getMessage( key, "resource/JCMessage" ) );
	}
	public static String getMessage( String key, Object arg ) {
		return( getMessage( key, new Object[] { arg }, "resource/JCMessage" ) );
	}
	public static String getMessage( String key, Object[] args ) {
		return( getMessage( key, args, "resource/JCMessage" ) );
	}
	public static String getError( int key, Object[] args ) {
		return( getError( key, args, "resource/JCError" ) );
	}
	public static final String getDebug( int key ) {
		return( getDebug( key, "resource/JCDebug" ) );
	}
	public static final String getDebug( int key, Object arg ) {
		// The int key is turned into a string so the normal message lookup can fill in the
		// argument.
		return( getMessage( key + "", new Object[] { arg }, "resource/JCDebug" ) );
	}
	public static final String getDebug( int key, Object[] arg ) {
		return( getMessage( key + "", arg, "resource/JCDebug" ) );
	}
	public static String getLabel( String key ) {
		return( getLabel( key, "resource/JCMisc" ) );
	}
	public static String getDlgText( String key, String def ) {
		return( getDlgText( key, def, "resource/JCMisc" ) );
	}
	public static Image getImage( String key ) {
		return( getImage( key, "resource/JCImages" ) );
	}

	public static ParseSimpleContainer readComponent( Container parentContainer, String type ) {
		// The JCDialog entry for type, if present, names the layout file; otherwise type itself is
		// used as the file name under resource/dialog/.
		String			path = Resource.getResourceString( "resource/JCDialog", type, true, true );
		// Resources are found through the class loader of resLoader's class, so they must be on
		// that loader's path.
		ClassLoader		ldr = resLoader.getClass().getClassLoader();
		URL				resource = null;
		if ( path == null ) {
			resource = ldr.getResource( "resource/dialog/" + type );
		}
		else {
			resource = ldr.getResource( "resource/dialog/" + path );
		}
		ParseSimpleContainer	psc = null;
		// Returns null when no layout resource exists; a null parentContainer makes the container
		// parse without a parent.
		if ( resource != null ) {
			if ( parentContainer != null )
				psc = new ParseSimpleContainer( parentContainer, resource );
			else
				psc = new ParseSimpleContainer( resource );
		}
		return( psc );
	}

	/**
	 * Unlike the int overload, no bundle lookup happens here and the given text comes back as it
	 * is.
	 */
	public static String getError( String messages, Object[] args ) {
		return( messages );
	}

}
