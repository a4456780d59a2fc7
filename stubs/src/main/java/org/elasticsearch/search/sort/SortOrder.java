// Stand-in for the search cluster client's sort order (org.elasticsearch 1.x API, called members only).
package org.elasticsearch.search.sort;

public enum SortOrder
{
    ASC
}
