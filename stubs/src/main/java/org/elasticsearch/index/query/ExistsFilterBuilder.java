// Stand-in for the search cluster client's exists filter (org.elasticsearch 1.x API, called members
// only): a document matches when it has a value in the field.
package org.elasticsearch.index.query;

import java.util.Map;

public class ExistsFilterBuilder extends FilterBuilder
{
    private final String name;

    public ExistsFilterBuilder(String name) {
        this.name = name;
    }

    public boolean matches(Map<String, Object> doc) {
        return !values(doc, name).isEmpty();
    }
}
