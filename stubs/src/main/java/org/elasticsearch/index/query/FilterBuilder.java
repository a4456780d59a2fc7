// Stand-in for the search cluster client's filter (org.elasticsearch 1.x API, called members only).
// Each filter tests a document, a map of field name to value (a list for a many-valued field).
package org.elasticsearch.index.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FilterBuilder
{
    public abstract boolean matches(Map<String, Object> doc);

    /**
     * Returns the non-null values of the field, none when the document lacks it.
     */
    public static List<Object> values(Map<String, Object> doc, String field) {
        Object v = doc.get(field);
        List<Object> values = new ArrayList<Object>(v instanceof List ? (List<?>) v : Collections.singletonList(v));
        values.removeAll(Collections.singleton(null));
        return values;
    }

    /**
     * Numbers compare by value, anything else by its text (dates are ISO text, so this orders
     * them by time).
     */
    public static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
