package app.layout.organic;

import app.graph.Node;
import app.layout.LayoutGraph;

/** A start the engine scores: node centres and sizes by node index, and its score. */
class LayoutItem {
    /**
     * All four arrays are indexed by node index, so every node index must be below the number of
     * nodes given.
     */
    final double[] x;
    final double[] y;
    final double[] width;
    final double[] height;
    /** Whether the start differs from the sketch. */
    boolean changed;
    final Score score = new Score();

    /** The sketch. */
    LayoutItem(LayoutGraph graph, Node[] nodes) {
        x = new double[nodes.length];
        y = new double[nodes.length];
        width = new double[nodes.length];
        height = new double[nodes.length];
        for (Node node : nodes) {
            // Positions are stored as centres, so distances need no size correction. doLayout
            // turns them back into corners.
            x[node.index()] = graph.getCenterX(node);
            y[node.index()] = graph.getCenterY(node);
            width[node.index()] = graph.getWidth(node);
            height[node.index()] = graph.getHeight(node);
        }
    }

    double distance(int a, int b) {
        return Math.hypot(x[a] - x[b], y[a] - y[b]);
    }
}
