package jet.cs.util;

import jet.cs.CSUtil;

/**
 * Static helpers of the server API.
 */
public class APIUtil {

	public static boolean getBoolean( String s ) {
		return( CSUtil.getBoolean( s, false ) );
	}

	public static boolean getBoolean( String s, boolean def ) {
		return( CSUtil.getBoolean( s, def ) );
	}

	/**
	 * Null or unparsable text gives 0.
	 */
	public static int parseInt( String s ) {
		return( CSUtil.parseInt( s, 0 ) );
	}

	/**
	 * Throws NumberFormatException for null or unparsable text.
	 */
	public static long parseLong( String s ) {
		if ( s == null )
			throw new NumberFormatException( "null" );
		return( Long.parseLong( s.trim() ) );
	}

	public static String removeExtName( String name ) {
		return( CSUtil.getNameWithoutExt( name ) );
	}

	/**
	 * The class name of a task class without its package.
	 */
	public static String getDisplayNameOfTask( String taskClass ) {
		return( taskClass.substring( taskClass.lastIndexOf( '.' ) + 1 ) );
	}

	/**
	 * Writes & < > " ' as HTML entities.
	 */
	public static String escapeHtmlSpecialChars( String s ) {
		if ( s == null )
			return( null );
		StringBuffer	sb = new StringBuffer( s.length() + 16 );
		for ( int i = 0; i < s.length(); i++ ) {
			char	c = s.charAt( i );
			switch ( c ) {
				case '&':	sb.append( "&amp;" ); break;
				case '<':	sb.append( "&lt;" ); break;
				case '>':	sb.append( "&gt;" ); break;
				case '"':	sb.append( "&quot;" ); break;
				case '\'':	sb.append( "&#39;" ); break;
				default:	sb.append( c );
			}
		}
		return( sb.toString() );
	}
}
