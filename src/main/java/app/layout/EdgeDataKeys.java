package app.layout;

/** Keys of edge data providers that layouters read. */
public final class EdgeDataKeys {
    /** BendStyle of the source end of an edge. */
    public static final Object SOURCE_SIDE_KEY = "app.layout.EdgeDataKeys.SOURCE_SIDE_KEY";
    /** BendStyle of the target end of an edge. */
    public static final Object TARGET_SIDE_KEY = "app.layout.EdgeDataKeys.TARGET_SIDE_KEY";

    /** Edge data for routers: the source and target port data. */
    public static final Object PATH_KEY = "app.layout.EdgeDataKeys.PATH_KEY";
    public static final Object DESCRIPTOR_KEY = "app.layout.EdgeDataKeys.DESCRIPTOR_KEY";
    /** Edge data: the group id of an edge at its source, or at its target; ids match by identity. */
    public static final Object SOURCE_GROUP_KEY = "app.layout.EdgeDataKeys.SOURCE_GROUP_KEY";
    public static final Object TARGET_GROUP_KEY = "app.layout.EdgeDataKeys.TARGET_GROUP_KEY";
    /** The family layout's side keys: the source and target side constraints. */
    public static final Object horizontalEdgeKey = SOURCE_SIDE_KEY;
    public static final Object verticalEdgeKey = TARGET_SIDE_KEY;
    /** Edge data: the group of a family's child edges. */
    public static final Object childEdgeKey = "app.layout.EdgeDataKeys.childEdgeKey";
    /** Edge data: the group of a family's first edge into each child group. */
    public static final Object spouseEdgeKey = "app.layout.EdgeDataKeys.spouseEdgeKey";

    /**
     * Constants only; no instances.
     */
    private EdgeDataKeys() {
    }
}
