// Stand-in for the search cluster client's settings builder (org.elasticsearch 1.x API, called
// members only).
package org.elasticsearch.common.settings;

import java.util.HashMap;
import java.util.Map;

public class ImmutableSettings implements Settings
{
    private final Map<String, String> values;

    private ImmutableSettings(Map<String, String> values) {
        this.values = values;
    }

    public String get(String name) {
        return values.get(name);
    }

    public static Builder settingsBuilder() {
        return new Builder();
    }

    public static class Builder
    {
        private final Map<String, String> values = new HashMap<String, String>();

        public Builder put(String name, String value) {
            values.put(name, value);
            return this;
        }

        public Settings build() {
            return new ImmutableSettings(new HashMap<String, String>(values));
        }
    }
}
