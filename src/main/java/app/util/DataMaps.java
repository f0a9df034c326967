/*
 * Creates node, edge and value maps backed by one private HashMap-based class. Each no-argument
 * creator returns a fresh, empty map, while the graph variant leaves the map's creation to the
 * graph.
 */
package app.util;

import app.graph.DataValueMap;
import app.graph.EdgeMap;
import app.graph.GraphData;
import app.graph.NodeMap;

import java.util.HashMap;
import java.util.Map;

/** Creates hash-backed data maps. */
public final class DataMaps {
    private DataMaps() {
    }

    /** The value a map gives for an element it holds nothing for. */
    public static final Object DEFAULT_VALUE = null;

    public static NodeMap createNodeMap() {
        return new HashValueMap();
    }

    /**
     * The graph decides what kind of map this is and how it stores its values.
     */
    public static NodeMap createNodeMap(GraphData graph) {
        return graph.createNodeMap();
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

    /**
     * Keys are the elements themselves, matched by equals and hashCode. A key that was never set
     * gives null, the same as DEFAULT_VALUE, and setting a key again replaces its old value.
     */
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
