// Stand-in for the search cluster client's and filter (org.elasticsearch 1.x API, called members
// only): a document matches when every filter matches.
package org.elasticsearch.index.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AndFilterBuilder extends FilterBuilder
{
    private final List<FilterBuilder> filters = new ArrayList<FilterBuilder>();

    public AndFilterBuilder(FilterBuilder... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    public AndFilterBuilder add(FilterBuilder filter) {
        filters.add(filter);
        return this;
    }

    public boolean matches(Map<String, Object> doc) {
        for (FilterBuilder filter : filters) {
            if (!filter.matches(doc)) {
                return false;
            }
        }
        return true;
    }
}
