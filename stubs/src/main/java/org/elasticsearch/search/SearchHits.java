// Stand-in for the search cluster client's page of hits (org.elasticsearch 1.x API, called members
// only).
package org.elasticsearch.search;

public class SearchHits
{
    private final long totalHits;
    private final SearchHit[] hits;

    public SearchHits(long totalHits, SearchHit[] hits) {
        this.totalHits = totalHits;
        this.hits = hits;
    }

    public long totalHits() {
        return totalHits;
    }

    public SearchHit[] hits() {
        return hits;
    }
}
