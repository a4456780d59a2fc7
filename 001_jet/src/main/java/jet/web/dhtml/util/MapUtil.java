package jet.web.dhtml.util;

/**
 * Lookups in maps with default values.
 */

public class MapUtil {
	public static Object getValue(java.util.Map map, Object key, Object defaultValue) {
		Object v = map == null ? null : map.get(key);
		return v == null ? defaultValue : v;
	}

	/** As getValue, and a value equal to emptyValue gives the default too. */
	public static Object getValue(java.util.Map map, Object key, Object defaultValue, Object emptyValue) {
		Object v = getValue(map, key, defaultValue);
		return v != null && v.equals(emptyValue) ? defaultValue : v;
	}
}
