package app.layout;

/** Keys of port-candidate data: at an edge's source end (EDGE_KEY) and target end (NODE_KEY). */
public final class GraphKeys {
    public static final Object EDGE_KEY = "app.layout.GraphKeys.EDGE_KEY";
    public static final Object NODE_KEY = "app.layout.GraphKeys.NODE_KEY";

    /**
     * Constants only; no instances.
     */
    private GraphKeys() {
    }
}
