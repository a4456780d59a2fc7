package jet.cs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Static helpers of the server: number and flag parsing, file-name parts, and the query text
 * "key=value&key=value" used in scripts, schedules and server lists.
 */
public class CSUtil {

	/**
	 * Line end of scripts; as a tokenizer delimiter set it also splits files with plain "\n".
	 */
	public static final String LINE = "\r\n";
	public static final String fileSep = File.separator;

	/**
	 * Shown for launch types 0 and below (a task run at once).
	 */
	public static final String TAG_INSTANT = "instant";

	/**
	 * Characters that replWithEsc writes as %XX: the query and script syntax characters.
	 */
	private static final String ESCAPED = "%&=<>\\\r\n";

	public static int parseInt( String s ) {
		return( parseInt( s, 0 ) );
	}

	/**
	 * Null, blank or unparsable text gives def.
	 */
	public static int parseInt( String s, int def ) {
		if ( s == null )
			return( def );
		try {
			return( Integer.parseInt( s.trim() ) );
		}
		catch ( NumberFormatException e ) {
			return( def );
		}
	}

	public static long parseLong( String s ) {
		return( parseLong( s, 0L ) );
	}

	public static long parseLong( String s, long def ) {
		if ( s == null )
			return( def );
		try {
			return( Long.parseLong( s.trim() ) );
		}
		catch ( NumberFormatException e ) {
			return( def );
		}
	}

	public static float parseFloat( String s ) {
		if ( s == null )
			return( 0f );
		try {
			return( Float.parseFloat( s.trim() ) );
		}
		catch ( NumberFormatException e ) {
			return( 0f );
		}
	}

	public static boolean getBoolean( String s ) {
		return( getBoolean( s, false ) );
	}

	/**
	 * "true" or "false" in any case, blanks trimmed; anything else gives def.
	 */
	public static boolean getBoolean( String s, boolean def ) {
		if ( s != null ) {
			s = s.trim();
			if ( s.equalsIgnoreCase( "true" ) )
				return( true );
			if ( s.equalsIgnoreCase( "false" ) )
				return( false );
		}
		return( def );
	}

	/**
	 * Result format number of a task; unparsable text gives def.
	 */
	public static int getResultType( String s, int def ) {
		return( parseInt( s, def ) );
	}

	/**
	 * Launch types above 0 are shown by their number.
	 */
	public static String getLaunchTypeString( int launchType ) {
		return( String.valueOf( launchType ) );
	}

	public static String getDefaultTimeZone() {
		return( TimeZone.getDefault().getID() );
	}

	/**
	 * Charset of texts carried in URLs and encoded settings: UTF-8, the charset Base64Ex encodes
	 * texts with.
	 */
	public static String getUrlEncoding() {
		return( "UTF-8" );
	}

	/**
	 * MD5 of s (bytes in enc, UTF-8 when enc is null) as 32 lower-case hex digits.
	 */
	public static String getH( String s, String enc ) {
		byte[]	bytes;
		try {
			bytes = enc == null ? s.getBytes( StandardCharsets.UTF_8 ) : s.getBytes( enc );
		}
		catch ( UnsupportedEncodingException e ) {
			bytes = s.getBytes();
		}
		try {
			byte[]			digest = MessageDigest.getInstance( "MD5" ).digest( bytes );
			StringBuffer	sb = new StringBuffer( 32 );
			for ( int i = 0; i < digest.length; i++ ) {
				sb.append( Character.forDigit( ( digest[i] >> 4 ) & 0xf, 16 ) ).append( Character.forDigit( digest[i] & 0xf, 16 ) );
			}
			return( sb.toString() );
		}
		catch ( NoSuchAlgorithmException e ) {
			throw new IllegalStateException( e );
		}
	}

	/**
	 * Writes the query and script syntax characters (% & = < > \ CR LF) of s as %XX.
	 */
	public static String replWithEsc( String s ) {
		if ( s == null )
			return( null );
		StringBuffer	sb = new StringBuffer( s.length() + 16 );
		for ( int i = 0; i < s.length(); i++ ) {
			char	c = s.charAt( i );
			if ( ESCAPED.indexOf( c ) >= 0 ) {
				sb.append( '%' ).append( Character.toUpperCase( Character.forDigit( c >> 4, 16 ) ) )
					.append( Character.toUpperCase( Character.forDigit( c & 0xf, 16 ) ) );
			}
			else {
				sb.append( c );
			}
		}
		return( sb.toString() );
	}

	/**
	 * Decodes %XX escapes. A run of escaped bytes is read as UTF-8, or as ISO-8859-1 when it is
	 * not valid UTF-8; a '%' not followed by two hex digits stays as it is.
	 */
	public static String convertEscapes( String s ) {
		if ( s == null || s.indexOf( '%' ) < 0 )
			return( s );
		StringBuffer			sb = new StringBuffer( s.length() );
		ByteArrayOutputStream	bytes = new ByteArrayOutputStream();
		int						i = 0;
		while ( i < s.length() ) {
			char	c = s.charAt( i );
			int		hi, lo;
			if ( c == '%' && i + 2 < s.length()
					&& ( hi = Character.digit( s.charAt( i + 1 ), 16 ) ) >= 0
					&& ( lo = Character.digit( s.charAt( i + 2 ), 16 ) ) >= 0 ) {
				bytes.write( ( hi << 4 ) | lo );
				i += 3;
				continue;
			}
			flush( bytes, sb );
			sb.append( c );
			i++;
		}
		flush( bytes, sb );
		return( sb.toString() );
	}

	private static void flush( ByteArrayOutputStream bytes, StringBuffer sb ) {
		if ( bytes.size() == 0 )
			return;
		byte[]	b = bytes.toByteArray();
		bytes.reset();
		try {
			sb.append( StandardCharsets.UTF_8.newDecoder().decode( ByteBuffer.wrap( b ) ) );
		}
		catch ( CharacterCodingException e ) {
			sb.append( new String( b, StandardCharsets.ISO_8859_1 ) );
		}
	}

	/**
	 * Reads "k1=v1&k2=v2" (an optional leading "?" is skipped); names and values are decoded
	 * with convertEscapes. Items without a name are ignored.
	 */
	public static Properties parseQuery( String query ) {
		Properties	props = new Properties();
		if ( query == null )
			return( props );
		if ( query.startsWith( "?" ) )
			query = query.substring( 1 );
		StringTokenizer	st = new StringTokenizer( query, "&" );
		while ( st.hasMoreTokens() ) {
			String	item = st.nextToken();
			int		eq = item.indexOf( '=' );
			String	name = convertEscapes( eq < 0 ? item : item.substring( 0, eq ) );
			if ( name.trim().length() == 0 )
				continue;
			props.put( name, eq < 0 ? "" : convertEscapes( item.substring( eq + 1 ) ) );
		}
		return( props );
	}

	/**
	 * The reverse of parseQuery, without a leading "?": "k1=v1&k2=v2" with names and values
	 * escaped by replWithEsc.
	 */
	public static String makeNoHeadQuery( Hashtable table ) {
		StringBuffer	sb = new StringBuffer();
		if ( table == null )
			return( "" );
		for ( Enumeration e = table.keys(); e.hasMoreElements(); ) {
			Object	key = e.nextElement();
			if ( sb.length() > 0 )
				sb.append( '&' );
			sb.append( replWithEsc( String.valueOf( key ) ) ).append( '=' )
				.append( replWithEsc( String.valueOf( table.get( key ) ) ) );
		}
		return( sb.toString() );
	}

	/**
	 * Adds the script item "key=value" (value escaped by replWithEsc) to script when table holds
	 * key. With useTempValue the value is written as it stands in the table, whatever its type;
	 * without it only String values are written. With remove the key is taken out of the table,
	 * so a later pass over the remaining entries does not write it again.
	 */
	public static void appendScript( Vector script, Hashtable table, String key, boolean remove, boolean useTempValue ) {
		Object	value = table.get( key );
		if ( value == null )
			return;
		if ( useTempValue || value instanceof String ) {
			script.addElement( key + "=" + replWithEsc( String.valueOf( value ) ) );
		}
		if ( remove ) {
			table.remove( key );
		}
	}

	/**
	 * Makes every parameter value a plain String (its text), the form written to parameter files.
	 */
	public static void evalExpressionValues( Properties params ) {
		for ( Enumeration e = params.keys(); e.hasMoreElements(); ) {
			Object	key = e.nextElement();
			Object	value = params.get( key );
			if ( !( value instanceof String ) ) {
				params.put( key, String.valueOf( value ) );
			}
		}
	}

	private static int lastSep( String name ) {
		return( Math.max( name.lastIndexOf( '/' ), Math.max( name.lastIndexOf( '\\' ), name.lastIndexOf( File.separatorChar ) ) ) );
	}

	private static int extIndex( String name ) {
		int		dot = name.lastIndexOf( '.' );
		return( dot > lastSep( name ) ? dot : -1 );
	}

	/**
	 * Extension of the last path part with its dot, e.g. ".rst"; "" when there is none.
	 */
	public static String getExtName( String name ) {
		int		dot = extIndex( name );
		return( dot < 0 ? "" : name.substring( dot ) );
	}

	/**
	 * The name (with its folder) without the extension, e.g. "h/a.rst" gives "h/a".
	 */
	public static String getNameWithoutExt( String name ) {
		int		dot = extIndex( name );
		return( dot < 0 ? name : name.substring( 0, dot ) );
	}

	public static String removeExtName( String name ) {
		return( getNameWithoutExt( name ) );
	}

	/**
	 * Appends "." + ext unless the name already ends with it (in any case).
	 */
	public static String addExt( String name, String ext ) {
		if ( name.toLowerCase().endsWith( "." + ext.toLowerCase() ) )
			return( name );
		return( name + "." + ext );
	}

	/**
	 * { folder, file name } of a path; the folder is "" for a bare name.
	 */
	public static String[] getPathAndName( String path ) {
		int		sep = lastSep( path );
		return( new String[] { sep < 0 ? "" : path.substring( 0, sep ), path.substring( sep + 1 ) } );
	}

	public static String getFileNameOnly( String path ) {
		return( path.substring( lastSep( path ) + 1 ) );
	}

	/**
	 * { folder, name } of a resource path such as "/a/b/r.rst" (folder "/a/b"); a name right under
	 * the root has folder "/", a bare name folder "". Null gives { null, null }.
	 */
	public static String[] getLogicalFolderAndName( String path ) {
		if ( path == null )
			return( new String[2] );
		int		slash = path.lastIndexOf( '/' );
		if ( slash < 0 )
			return( new String[] { "", path } );
		return( new String[] { slash == 0 ? "/" : path.substring( 0, slash ), path.substring( slash + 1 ) } );
	}

	/**
	 * Canonical form of a file path, or null when it cannot be made.
	 */
	public static String getStdName( String path ) {
		if ( path == null )
			return( null );
		try {
			return( new File( path ).getCanonicalPath() );
		}
		catch ( IOException e ) {
			return( null );
		}
	}
}
