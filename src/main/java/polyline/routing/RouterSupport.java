package polyline.routing;

/** Shared router constants. */
final class RouterSupport {
    /** Control-flow flag; left at its default. */
    static boolean EARLY_EXIT;
    /** Edge data for a run: the EdgeGroup of a grouped edge. */
    static final Object EDGE_GROUP_KEY = "polyline.routing.RouterSupport.EDGE_GROUP_KEY";

    /**
     * Private, so no instance can be made outside this class.
     */
    private RouterSupport() {
    }
}
