package graph.layout.data;

import graph.layout.organic.LayoutKeys;

/** Data keys read by the layouters. */
public final class NodeDataKeys {
    /** The edge length data: the same key as LayoutKeys.EDGE_LENGTH. */
    public static final Object EDGE_LENGTHS = LayoutKeys.EDGE_LENGTH;

    /**
     * Constants only; both names hold the same key, so they read the same data.
     */
    private NodeDataKeys() {
    }
}
