package jet.web.dhtml;

import java.util.Locale;
import jet.util.DbValueFormat;

public class DataTools {
	/** The engine's format for values of an SQL type in a pattern. */
	public static DbValueFormat makeDbValueFormat(int sqlType, String pattern, Locale locale) {
		return new DbValueFormat(sqlType, pattern, locale);
	}

	/** A value as text; a null value is empty. */
	public static String parseValueToString(jet.connect.DbValue value, String encoding) {
		return value == null || value.isNull() ? "" : String.valueOf(value);
	}
}
