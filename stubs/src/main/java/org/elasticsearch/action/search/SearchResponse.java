// Stand-in for the search cluster client's search response (org.elasticsearch 1.x API, called
// members only).
package org.elasticsearch.action.search;

import org.elasticsearch.search.SearchHits;

public class SearchResponse
{
    private final SearchHits hits;

    public SearchResponse(SearchHits hits) {
        this.hits = hits;
    }

    public SearchHits getHits() {
        return hits;
    }
}
