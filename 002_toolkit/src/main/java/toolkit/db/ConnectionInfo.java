/*
 * Holds the settings for one database connection: URL, user id, password and driver, plus
 * name-quoting characters, pattern codes, date, time and timestamp format strings, a transaction
 * isolation level and a read-only code. The three-argument constructor sets only URL, user id and
 * password and leaves everything else at the field defaults, several of them taken from DbTools.
 * The long constructor sets every field in one call. All other access is through plain getters and
 * setters, and no method checks or derives any value.
 */
package toolkit.db;

import java.sql.Connection;

/**
 * 数据库连接信息
 */
public class ConnectionInfo {
	private String url = null;
	private String uid = null;
	private String password = null;
	/**
	 * Left null by the short constructor until setDriver is called.
	 */
	private String driver;
	/**
	 * Integer codes that default to 0; their meaning is decided by the code that reads them.
	 */
	private int qualifiedNamePattern = 0;
	private int extraNamePattern = 0;
	/**
	 * Defaults to the shared DbTools characters unless the long constructor or a setter replaces
	 * them.
	 */
	private String extraNameChar = DbTools.sExtraNameChar;
	private String quoteNameChar = DbTools.sQuoteChar;
	private int encodingPattern = 0;
	/**
	 * Default format strings come from DbTools constants.
	 */
	private String dateFormat = DbTools.DEF_DATE_FORMAT;
	private String timeFormat = DbTools.DEF_TIME_FORMAT;
	private String timestampFormat = DbTools.DEF_TIMESTAMP_FORMAT;
	private boolean uptoDateSupportInfo = false;
	/**
	 * With the short constructor no transaction isolation is set until setTransactionIsolation is
	 * called.
	 */
	private int transactionIsolation = Connection.TRANSACTION_NONE;
	/**
	 * An int code rather than a boolean, defaulting to 1.
	 */
	private int readOnly = 1;

	public ConnectionInfo(String url, String uid, String password) {
		this.url = url;
		this.uid = uid;
		this.password = password;
	}

	/**
	 * Every field is taken as given, so a null format or quote character passed here replaces the
	 * DbTools default.
	 */
	public ConnectionInfo(String url, String uid, String password,
		String driver, int qualifiedNamePattern, int extraNamePattern,
		String extraNameChar, String quoteNameChar, int encodingPattern,
		String dateFormat, String timeFormat, String timestampFormat,
		boolean uptoDateSupportInfo, int transactionIsolation, int readOnly) {
		this.url = url;
		this.uid = uid;
		this.password = password;
		this.driver = driver;
		this.qualifiedNamePattern = qualifiedNamePattern;
		this.extraNamePattern = extraNamePattern;
		this.extraNameChar = extraNameChar;
		this.quoteNameChar = quoteNameChar;
		this.encodingPattern = encodingPattern;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.timestampFormat = timestampFormat;
		this.uptoDateSupportInfo = uptoDateSupportInfo;
		this.transactionIsolation = transactionIsolation;
		this.readOnly = readOnly;
	}

	public String getUrl() {
		return url;
	}

	public String getUid() {
		return uid;
	}

	public String getPassword() {
		return password;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String s) {
		driver = s;
	}

	public int getQualifiedNamePattern() {
		return qualifiedNamePattern;
	}

	public void setQualifiedNamePattern(int i) {
		qualifiedNamePattern = i;
	}

	public int getExtraNamePattern() {
		return extraNamePattern;
	}

	public void setExtraNamePattern(int i) {
		extraNamePattern = i;
	}

	public int getEncodingPattern() {
		return encodingPattern;
	}

	public void setEncodingPattern(int i) {
		encodingPattern = i;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String s) {
		dateFormat = s;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String s) {
		timeFormat = s;
	}

	public String getTimestampFormat() {
		return timestampFormat;
	}

	public void setTimestampFormat(String s) {
		timestampFormat = s;
	}

	/**
	 * Returns the same flag as getUptoDateSupportInfo.
	 */
	public boolean isUptoDateSupportInfo() {
		return uptoDateSupportInfo;
	}

	public void setTransactionIsolation(int transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	public int getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setReadOnly(int readOnly) {
		this.readOnly = readOnly;
	}

	public int getReadOnly() {
		return readOnly;
	}

	public void setUptoDateSupportInfo(boolean uptoDateSupportInfo) {
		this.uptoDateSupportInfo = uptoDateSupportInfo;
	}

	public boolean getUptoDateSupportInfo() {
		return uptoDateSupportInfo;
	}

	public String getExtraNameChar() {
		return extraNameChar;
	}

	public void setExtraNameChar(String extraNameChar) {
		this.extraNameChar = extraNameChar;
	}

	public String getQuoteNameChar() {
		return quoteNameChar;
	}

	public void setQuoteNameChar(String quoteNameChar) {
		this.quoteNameChar = quoteNameChar;
	}
}
