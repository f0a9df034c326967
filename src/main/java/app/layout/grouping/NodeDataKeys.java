package app.layout.grouping;

/** The grouping data keys of a graph. */
public final class NodeDataKeys {
    /** Node data: true for a group node. */
    public static final Object groupRootKey = "NodeDataKeys.groupRootKey";
    /** Node data: the id of the node's group. */
    public static final Object groupIdKey = "NodeDataKeys.groupIdKey";
    /** Node data: the node's own id, as its members name it. */
    public static final Object anchorKey = "NodeDataKeys.anchorKey";
    /** Node data: a group's insets (app.geom.Bounds). */
    public static final Object boundsKey = "NodeDataKeys.boundsKey";
    /**
     * The same key object as boundsKey, so either name reads and writes the same data.
     */
    public static final Object INSETS = boundsKey;

    private NodeDataKeys() {
    }
}
