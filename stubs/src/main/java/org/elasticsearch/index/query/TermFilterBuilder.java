// Stand-in for the search cluster client's term filter (org.elasticsearch 1.x API, called members
// only). Text values are indexed as the cluster's default analysis does it, lowercased and split
// into words, other values as they are; a document matches when one of its terms is the filter's.
package org.elasticsearch.index.query;

import java.util.Arrays;
import java.util.Map;

public class TermFilterBuilder extends FilterBuilder
{
    private final String name;
    private final String value;

    public TermFilterBuilder(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public boolean matches(Map<String, Object> doc) {
        for (Object v : values(doc, name)) {
            String text = v.toString();
            if (v instanceof String ? Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")).contains(value) : text.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
