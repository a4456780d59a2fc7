/*
 * Public mutable statics hold the default quote and extra name characters and the date, time and
 * timestamp format patterns.
 */
package toolkit.db;

/**
 Defaults for new connection settings
 */
public class DbTools {
	public static String sExtraNameChar = "";
	public static String sQuoteChar = "\"";
	public static String DEF_DATE_FORMAT = "yyyy-MM-dd";
	public static String DEF_TIME_FORMAT = "HH:mm:ss";
	public static String DEF_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
