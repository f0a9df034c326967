package app.layout;

import app.graph.NodeCollection;

/** A layout graph that stands for another: its geometry and nodes are the other graph's. */
public class ProxyLayoutGraph extends LayoutGraph {
    private final LayoutGraph original;

    public ProxyLayoutGraph(LayoutGraph original) {
        this.original = original;
    }

    public GraphGeometry getGeometry() {
        // The original itself is the geometry, so changes made through it are the original's.
        return original;
    }

    public NodeCollection getNodeCollection() {
        // Each call reaches the original, so the nodes follow it rather than a snapshot.
        return original::nodeObjects;
    }
}
