package app.layout.organic;

import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.util.RandomSource;

/** Moves each node by a random offset of at most a quarter of the distance along each axis. */
public class JitterLayouter {
    private final RandomSource random;
    private final double distance;

    public JitterLayouter(RandomSource random, double distance) {
        this.random = random;
        this.distance = distance;
    }

    public void doLayout(LayoutGraph graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // With random values from 0 to 1, each offset stays within a quarter of the distance.
            // A distance of 40 moves a node at most 10 each way.
            graph.translateNode(nc.node(), (random.nextDouble() - 0.5) * distance / 2, (random.nextDouble() - 0.5) * distance / 2);
        }
    }
}
