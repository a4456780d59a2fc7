package jet;

import java.io.File;

/**
 * Paths of the report home: the folder given by -Dreporthome, else the working directory. Each
 * path is absolute and ends with a file separator.
 */
public class Env {

	public static String originalHomePath = reportHome();
	public static String homePath = originalHomePath;
	public static String binPath = homePath + "bin" + File.separator;
	public static String helpPath = homePath + "help" + File.separator;

	/**
	 * Folder of extra fonts, set from server.font.path; null until set.
	 */
	public static String fontPath = null;

	private static String reportHome() {
		String	home = System.getProperty( "reporthome" );
		if ( home == null || home.trim().length() == 0 ) {
			home = System.getProperty( "user.dir" );
		}
		home = new File( home.trim() ).getAbsolutePath();
		if ( !home.endsWith( File.separator ) ) {
			home += File.separator;
		}
		return( home );
	}

	public static String getReportHome() {
		return( homePath );
	}

	public static void setFontPath( String path ) {
		fontPath = path;
	}
}
