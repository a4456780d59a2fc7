package jet.web.dhtml;

import java.util.Locale;
import jet.util.DbValueFormat;

public class DataTools {
	public static DbValueFormat makeDbValueFormat(Object p0, String p1, Locale p2) {
		return null;
	}

	public static String parseValueToString(jet.connect.DbValue p0, String p1) {
		return p0 == null ? "" : String.valueOf(p0);
	}
}
