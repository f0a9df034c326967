package app.util;

import app.graph.DataValueMap;
import app.graph.EdgeMap;
import app.graph.NodeMap;

import java.util.HashMap;
import java.util.Map;

/** Creates hash-backed data maps. */
public final class DataMaps {
    private DataMaps() {
    }

    public static NodeMap createNodeMap() {
        return new HashValueMap();
    }

    public static EdgeMap createEdgeMap() {
        return new HashValueMap();
    }

    public static DataValueMap createValueMap() {
        return new HashValueMap();
    }

    public static DataValueMap create() {
        return createValueMap();
    }

    private static final class HashValueMap implements NodeMap, EdgeMap {
        private final Map<Object, Object> values = new HashMap<>();

        public Object get(Object key) {
            return values.get(key);
        }

        public void set(Object key, Object value) {
            values.put(key, value);
        }
    }
}
