package jet.web.dhtml.util;

/**
 * Lookups in maps with default values.
 */

public class MapUtil {
	public static Object getValue(java.util.Map p0, Object p1, Object p2) {
		Object v = p0 == null ? null : p0.get(p1);
		return v == null ? p2 : v;
	}

	public static Object getValue(java.util.Map p0, Object p1, Object p2, Object p3) {
		Object v = getValue(p0, p1, p2);
		return v.equals(p3) ? p2 : v;
	}
}
