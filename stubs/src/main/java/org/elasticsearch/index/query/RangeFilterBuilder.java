// Stand-in for the search cluster client's range filter (org.elasticsearch 1.x API, called members
// only): a document matches when a value of the field is within the bounds set.
package org.elasticsearch.index.query;

import java.util.Map;

public class RangeFilterBuilder extends FilterBuilder
{
    private final String name;
    private Object gte;
    private Object lt;

    public RangeFilterBuilder(String name) {
        this.name = name;
    }

    public RangeFilterBuilder gte(Object from) {
        gte = from;
        return this;
    }

    public RangeFilterBuilder lt(Object to) {
        lt = to;
        return this;
    }

    public boolean matches(Map<String, Object> doc) {
        for (Object v : values(doc, name)) {
            if ((gte == null || compare(v, gte) >= 0) && (lt == null || compare(v, lt) < 0)) {
                return true;
            }
        }
        return false;
    }
}
