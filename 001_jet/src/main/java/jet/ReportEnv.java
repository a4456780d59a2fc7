package jet;

/**
 * Environment of the report server: home paths (from Env), product name and version parts, and
 * the licence answers.
 */
public class ReportEnv extends Env {

	/**
	 * Root folder of the DMT timing files; DM appends sub-paths that start with a separator.
	 */
	public static String dmPath = homePath + "dmt";

	public static String app = "Report Server";
	public static int servicepack = 0;
	public static int updates = 0;

	public static String getProductionName() {
		return( app );
	}

	/*
	 * The refusing licence stand-in. Licence verification is not part of this build, so every
	 * licence or expiry answer below refuses: no key is made or read, and no start, setting, date
	 * or class passes. checkEnv* answer the code 0, which never equals the token that
	 * ServerEnv.check(), checkDBEnv() and recheck() expect (id.hashCode() % 126342217 + 126344669
	 * is always above 2452), together with the refusal text, so those checks stop the server.
	 */

	private static final String REFUSAL = "No valid licence: licence verification is not available in this build.";

	public static Object[] checkEnv( Object id, String home, int kind ) {
		return( new Object[] { Integer.valueOf( 0 ), REFUSAL } );
	}

	public static Object[] checkEnvWithoutExpired( Object id, String home, int kind ) {
		return( checkEnv( id, home, kind ) );
	}

	/**
	 * A non-null answer means expired.
	 */
	public static String checkExpired() {
		return( REFUSAL );
	}

	public static String expire() {
		return( REFUSAL );
	}

	public static boolean isVirtualLicence() {
		return( false );
	}

	public static int getClusteringServers() {
		return( 0 );
	}

	public static boolean isSpecialUser() {
		return( false );
	}

	public static boolean isWebAdHoc() {
		return( false );
	}

	/**
	 * Engine licence user and key: none is granted.
	 */
	public static String getuid() {
		return( null );
	}

	public static String gp() {
		return( null );
	}
}
