// Stand-in for the report engine's DbValueFormat (engine object).
package jet.util;

public class DbValueFormat {
	public int sqlType;
	public String pattern;
	public java.util.Locale locale;

	public DbValueFormat() {
	}

	public DbValueFormat(int sqlType, String pattern, java.util.Locale locale) {
		this.sqlType = sqlType;
		this.pattern = pattern;
		this.locale = locale;
	}

	public String format(jet.connect.DbValue p0) {
		return p0 == null ? "" : String.valueOf(p0);
	}
}
