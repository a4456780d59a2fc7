// Stand-in for the search cluster client's hit (org.elasticsearch 1.x API, called members only):
// the document id and the requested fields that the document has.
package org.elasticsearch.search;

import java.util.Map;

public class SearchHit
{
    private final String id;
    private final Map<String, SearchHitField> fields;

    public SearchHit(String id, Map<String, SearchHitField> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public SearchHitField field(String name) {
        return fields.get(name);
    }
}
