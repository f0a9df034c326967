package polyline.routing;

/** Keys of cell attributes. */
final class DataKeys {
    /** The nodes whose kept space the cell lies in (bends there may cost). */
    static final Object BEND_EDGES = "polyline.routing.DataKeys.BEND_EDGES";
    /** The group nodes the cell lies in. */
    static final Object GROUP_NODES = "polyline.routing.DataKeys.GROUP_NODES";
    /** The edge sources the cell lies in. */
    static final Object SOURCES = "polyline.routing.DataKeys.SOURCES";
    /** The edge targets the cell lies in. */
    static final Object TARGETS = "polyline.routing.DataKeys.TARGETS";

    /**
     * No instances.
     */
    private DataKeys() {
    }
}
