// Stand-in for the search cluster client's search request (org.elasticsearch 1.x API, called
// members only). It reads the documents of its indices, keeps those the post filter matches,
// sorts them by the sort fields (documents lacking a field last), and answers the page from..size
// with the requested fields of each hit.
package org.elasticsearch.action.search;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.ListenableActionFuture;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.FilterBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHitField;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.sort.SortOrder;

public class SearchRequestBuilder
{
    private final TransportClient client;
    private final String[] indices;
    private final List<String> fields = new ArrayList<String>();
    private final List<String> sortFields = new ArrayList<String>();
    private FilterBuilder postFilter;
    private int from = 0;
    private int size = 10;

    public SearchRequestBuilder(TransportClient client, String[] indices) {
        this.client = client;
        this.indices = indices;
    }

    /**
     * Hits of this stand-in never carry the document source, so there is nothing to switch.
     */
    public SearchRequestBuilder setFetchSource(boolean fetch) {
        return this;
    }

    public SearchRequestBuilder setFrom(int from) {
        this.from = from;
        return this;
    }

    public SearchRequestBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public SearchRequestBuilder addField(String field) {
        fields.add(field);
        return this;
    }

    /**
     * The order argument is dropped, so every sort in this stub runs ascending, unlike
     * Elasticsearch, which sorts descending when given SortOrder.DESC.
     */
    public SearchRequestBuilder addSort(String field, SortOrder order) {
        sortFields.add(field);
        return this;
    }

    public SearchRequestBuilder setPostFilter(FilterBuilder filter) {
        postFilter = filter;
        return this;
    }

    /**
     * The whole search runs here in the calling thread before the future is made, unlike the
     * Elasticsearch client, which sends the request to the cluster and returns the future without
     * waiting for the answer.
     */
    @SuppressWarnings("unchecked")
    public ListenableActionFuture<SearchResponse> execute() {
        List<Map.Entry<String, Map<String, Object>>> docs = new ArrayList<Map.Entry<String, Map<String, Object>>>();
        for (String index : indices) {
            File[] files = client.indexFolder(index).listFiles((dir, name) -> name.endsWith(".json"));
            Arrays.sort(files);
            for (File file : files) {
                try {
                    Map<String, Object> doc = (Map<String, Object>) new Json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).value();
                    if (postFilter == null || postFilter.matches(doc)) {
                        docs.add(new SimpleEntry<String, Map<String, Object>>(file.getName().replaceFirst("\\.json$", ""), doc));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        Collections.sort(docs, (a, b) -> {
            for (String field : sortFields) {
                List<Object> x = FilterBuilder.values(a.getValue(), field);
                List<Object> y = FilterBuilder.values(b.getValue(), field);
                // For a field with several values only the first one is compared in this stub,
                // unlike Elasticsearch, which by default sorts an ascending sort on the smallest
                // value of such a field.
                int c = x.isEmpty() ? (y.isEmpty() ? 0 : 1) : y.isEmpty() ? -1 : FilterBuilder.compare(x.get(0), y.get(0));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        });
        List<SearchHit> page = new ArrayList<SearchHit>();
        for (Map.Entry<String, Map<String, Object>> doc : docs.subList(Math.min(from, docs.size()), Math.min(from + size, docs.size()))) {
            Map<String, SearchHitField> hitFields = new HashMap<String, SearchHitField>();
            for (String field : fields) {
                List<Object> values = FilterBuilder.values(doc.getValue(), field);
                if (!values.isEmpty()) {
                    hitFields.put(field, new SearchHitField(values));
                }
            }
            page.add(new SearchHit(doc.getKey(), hitFields));
        }
        return new ListenableActionFuture<SearchResponse>(new SearchResponse(new SearchHits(docs.size(), page.toArray(new SearchHit[0]))));
    }

    /**
     * Reads one JSON value: objects become maps, arrays lists, numbers Long or Double.
     */
    private static class Json
    {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        private boolean eat(char c) {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            if (s.charAt(i) != c) {
                return false;
            }
            i++;
            return true;
        }

        Object value() {
            if (eat('{')) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                while (!eat('}')) {
                    eat(',');
                    String key = (String) value();
                    if (!eat(':')) {
                        throw new IllegalArgumentException("':' expected at " + i);
                    }
                    map.put(key, value());
                }
                return map;
            }
            if (eat('[')) {
                List<Object> list = new ArrayList<Object>();
                while (!eat(']')) {
                    eat(',');
                    list.add(value());
                }
                return list;
            }
            if (eat('"')) {
                StringBuilder b = new StringBuilder();
                for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                        } else if ("bfnrt".indexOf(c) >= 0) {
                            c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                        }
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("null")) {
                return null;
            }
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
        }
    }
}
