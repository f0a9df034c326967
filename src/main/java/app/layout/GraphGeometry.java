package app.layout;

/** Gives the geometry of a graph's nodes. */
public interface GraphGeometry {
    /**
     * LayoutGraph casts the object to Node, so anything else fails.
     */
    NodeLayout getNodeGeometry(Object node);
}
