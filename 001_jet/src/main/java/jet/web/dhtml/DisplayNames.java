package jet.web.dhtml;

import jet.datastream.DSDBField;

public class DisplayNames {
	public static Object getCanGotoMappingNamesAndDisplayNames(String p0, String p1, String p2, String p3, String p4) {
		return null;
	}

	public static String getDisplayNameForDBField(String p0, String p1, String p2, DSDBField p3, Object p4) {
		return null;
	}

	public static String getMappinNameByBlname(String p0, String p1, String p2, String p3, String p4, String p5) {
		return null;
	}

	public static String getMappingName(String p0, String p1, String p2, DSDBField p3, Object p4) {
		return null;
	}
}
