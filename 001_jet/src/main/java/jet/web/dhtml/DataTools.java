package jet.web.dhtml;

import java.util.Locale;
import jet.util.DbValueFormat;

public class DataTools {
	/** The engine's format for values of an SQL type in a pattern. */
	public static DbValueFormat makeDbValueFormat(int sqlType, String pattern, Locale locale) {
		return new DbValueFormat(sqlType, pattern, locale);
	}

	/** The kind of an SQL type as one character: 'n' number, 's' text, 'd' date or time, 'b' boolean, 'u' unknown. */
	public static char getDataType(int sqlType) {
		switch (sqlType) {
		case java.sql.Types.TINYINT: case java.sql.Types.SMALLINT: case java.sql.Types.INTEGER: case java.sql.Types.BIGINT:
		case java.sql.Types.REAL: case java.sql.Types.FLOAT: case java.sql.Types.DOUBLE: case java.sql.Types.NUMERIC: case java.sql.Types.DECIMAL:
			return 'n';
		case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR:
			return 's';
		case java.sql.Types.DATE: case java.sql.Types.TIME: case java.sql.Types.TIMESTAMP:
			return 'd';
		case java.sql.Types.BIT: case java.sql.Types.BOOLEAN:
			return 'b';
		default:
			return 'u';
		}
	}

	/** A value as text; a null value is empty. */
	public static String parseValueToString(jet.connect.DbValue value, String encoding) {
		return value == null || value.isNull() ? "" : String.valueOf(value);
	}
}
