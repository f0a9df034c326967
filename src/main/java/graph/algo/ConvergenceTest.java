package graph.algo;

import app.graph.GraphData;

/** Tells whether a layout of a graph has nothing left to do: one with under two nodes has not. */
public final class ConvergenceTest {
    private final GraphData graph;

    private ConvergenceTest(GraphData graph) {
        this.graph = graph;
    }

    public static ConvergenceTest of(GraphData graph) {
        return new ConvergenceTest(graph);
    }

    public boolean isDone() {
        // One node or none leaves nothing to arrange; two or more never count as done here.
        return graph.nodeCount() < 2;
    }
}
