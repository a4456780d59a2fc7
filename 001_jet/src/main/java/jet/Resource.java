package jet;

import guistreamutil.JGUIReg;
import guitools.toolkit.JDebug;

import java.awt.Container;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/**
 * Base of the text lookups JSvrResource, JCliResource and JDHTMLResource. A bundle is named like
 * "resource/JSMessage" and is read for the default locale through the class loader of resLoader.
 * When the bundle or the key is absent, a text lookup answers the key itself, followed by its
 * arguments, e.g. "4670074 [/opt/home/help/]".
 */
public abstract class Resource {

	/**
	 * Bundles, images and dialog files are found through this object's class loader.
	 */
	protected static final Resource resLoader = new Resource() {};

	private static ResourceBundle getBundle( String bundle ) {
		try {
			return( ResourceBundle.getBundle( bundle.replace( '/', '.' ), Locale.getDefault(),
					resLoader.getClass().getClassLoader() ) );
		}
		catch ( MissingResourceException e ) {
			return( null );
		}
	}

	/**
	 * Returns the raw entry of key in bundle. When it is absent the answer is null if nullIfAbsent
	 * is set, else the key; unless quiet, the miss is also reported through JDebug.
	 */
	public static String getResourceString( String bundle, String key, boolean quiet, boolean nullIfAbsent ) {
		ResourceBundle	rb = ( bundle == null || key == null ) ? null : getBundle( bundle );
		if ( rb != null ) {
			try {
				return( rb.getString( key ) );
			}
			catch ( MissingResourceException e ) {
			}
		}
		if ( !quiet ) {
			JDebug.INFO( "no resource " + key + " in " + bundle );
		}
		return( nullIfAbsent ? null : key );
	}

	public static String getMessage( String key, String bundle ) {
		return( getMessage( key, null, bundle ) );
	}

	/**
	 * The entry is formatted with MessageFormat when arguments are given.
	 */
	public static String getMessage( String key, Object[] args, String bundle ) {
		String	text = getResourceString( bundle, key, true, true );
		boolean	noArgs = args == null || args.length == 0;
		if ( text == null ) {
			return( noArgs ? key : key + " " + Arrays.asList( args ) );
		}
		return( noArgs ? text : MessageFormat.format( text, args ) );
	}

	public static String getError( int key, Object[] args, String bundle ) {
		return( getMessage( String.valueOf( key ), args, bundle ) );
	}

	public static String getDebug( int key, String bundle ) {
		return( getMessage( String.valueOf( key ), null, bundle ) );
	}

	public static String getLabel( String key, String bundle ) {
		return( getMessage( key, null, bundle ) );
	}

	/**
	 * Looks up "a.b" (a dialog name and a key in it), then a alone (a key whose default is b).
	 * When neither is present the answer is b.
	 */
	public static String getDlgText( String a, String b, String bundle ) {
		String	text = getResourceString( bundle, a + '.' + b, true, true );
		if ( text == null ) {
			text = getResourceString( bundle, a, true, true );
		}
		return( text == null ? b : text );
	}

	/**
	 * The bundle maps key to an image path on the class path. Returns null when the entry or the
	 * image is absent or unreadable.
	 */
	public static Image getImage( String key, String bundle ) {
		String	path = getResourceString( bundle, key, true, true );
		if ( path == null ) {
			return( null );
		}
		if ( path.startsWith( "/" ) ) {
			path = path.substring( 1 );
		}
		URL		url = resLoader.getClass().getClassLoader().getResource( path );
		try {
			return( url == null ? null : ImageIO.read( url ) );
		}
		catch ( IOException e ) {
			return( null );
		}
	}

	/**
	 * Dialog layouts are built by the designer's GUI framework, which the server does not carry,
	 * so no dialog can be read: the answer is null, as for a dialog file that is not found.
	 */
	public static JGUIReg readComponent( String bundle, Class cla, String dlg, Container parent ) {
		return( null );
	}
}
