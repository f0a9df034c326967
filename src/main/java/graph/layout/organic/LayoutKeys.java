package graph.layout.organic;

/** Data keys of the organic layouters. */
public final class LayoutKeys {
    /** Edge data: the preferred length of an edge (a positive int). */
    public static final Object EDGE_LENGTH = "LayoutKeys.EDGE_LENGTH";

    /**
     * Constants only; the private constructor keeps it from being created.
     */
    private LayoutKeys() {
    }
}
