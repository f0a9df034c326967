package app.layout;

/** Keys of edge data providers that layouters read. */
public final class EdgeDataKeys {
    /** BendStyle of the source end of an edge. */
    public static final Object SOURCE_SIDE_KEY = "app.layout.EdgeDataKeys.SOURCE_SIDE_KEY";
    /** BendStyle of the target end of an edge. */
    public static final Object TARGET_SIDE_KEY = "app.layout.EdgeDataKeys.TARGET_SIDE_KEY";

    private EdgeDataKeys() {
    }
}
