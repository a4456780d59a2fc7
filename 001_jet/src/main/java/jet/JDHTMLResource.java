/*
 * Static front end to Resource for its JD bundles: message, debug, label, dialog-text and value
 * lookups each pass the call on with a fixed bundle name.
 */
package jet;

public class JDHTMLResource extends Resource {
	public static String getMessage( String key ) {
		return( getMessage( key, "resource/JDMessage" ) );
	}
	public static String getMessage( String key, Object arg ) {
		return( getMessage( key, new Object[] { arg }, "resource/JDMessage" ) );
	}
	public static String getMessage( String key, Object[] args ) {
		return( getMessage( key, args, "resource/JDMessage" ) );
	}
	public static final String getDebug( int key ) {
		return( getDebug( key, "resource/JDDebug" ) );
	}
	public static final String getDebug( int key, Object arg ) {
		// Debug keys are numeric and turned into strings so the normal message lookup can fill in
		// arguments.
		return( getMessage( key + "", new Object[] { arg }, "resource/JDDebug" ) );
	}
	public static final String getDebug( int key, Object[] arg ) {
		return( getMessage( key + "", arg, "resource/JDDebug" ) );
	}
	public static final String getLabel( String key ) {
		return( getLabel( key, "resource/JDMisc" ) );
	}
	public static final String getDlgText( String dlgName, String key ) {
		return( getDlgText( dlgName, key, "resource/JDMisc" ) );
	}
	public static final String getDlgText( String dlgName, String key, Object[] args ) {
		// Dialog text with arguments is read under a compound key, for example dlgName "Print" and
		// key "title" look up "Print.title" in JDMisc.
		return getMessage( dlgName + '.' + key, args, "resource/JDMisc");
	}
	/**
	 * Values come from their own JDValue bundle through the plain message lookup.
	 */
	public static final String getValue( String key ) {
		return( getMessage( key, "resource/JDValue" ) );
	}
}
