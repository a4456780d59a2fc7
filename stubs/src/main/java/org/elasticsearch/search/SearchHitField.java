// Stand-in for the search cluster client's hit field (org.elasticsearch 1.x API, called members only).
package org.elasticsearch.search;

import java.util.List;

public class SearchHitField
{
    private final List<Object> values;

    public SearchHitField(List<Object> values) {
        this.values = values;
    }

    public Object getValue() {
        return values.get(0);
    }
}
