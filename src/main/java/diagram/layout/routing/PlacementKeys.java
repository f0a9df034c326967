package diagram.layout.routing;

/** Keys of edge data for routing passes. */
public final class PlacementKeys {
    /** Edge data: true for the edges a pass routes. */
    public static final Object selectedEdgeKey = "diagram.layout.routing.PlacementKeys.selectedEdgeKey";

    /**
     * Holds constants only; the private constructor keeps it from being created.
     */
    private PlacementKeys() {
    }
}
