/*
 * Builds a string-keyed HashMap through chained put calls on a Builder, which writes into the
 * private map of its own MapBuilder instance; of is the one-entry shortcut.
 */
package com.q1.sdk.helper;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private Map<String, Object> params = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    public static Map<String, Object> of(String key, Object value) {
        return new Builder().put(key, value).build();
    }

    public static class Builder {

        private MapBuilder holder = new MapBuilder();

        public Builder() {

        }

        public Builder put(String key, Object value) {
            holder.params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            // Returns the live map, not a copy.
            return holder.params;
        }
    }
}
