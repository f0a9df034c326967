package app.layout.refine;

import app.graph.DataSource;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;
import layout.organic.force.DefaultStopCriterion;
import layout.organic.force.ForceDirectedLayouter;
import layout.organic.force.LayoutState;

/**
 * A force-directed run that refines a layout: it starts from the layout as it is, runs at most
 * ITERATIONS times the iteration factor iterations and the maximum duration, and in scope 3 moves
 * only the nodes that the node input marks true. Group node mode 1 holds group nodes still. With
 * auto cleanup the node input is removed afterwards.
 */
public class RefinementLayouter extends ForceDirectedLayouter {
    public static final Object NODE_INPUT_KEY = "app.layout.refine.RefinementLayouter.NODE_INPUT_KEY";
    static final int ITERATIONS = 100;

    private long maximumDuration = Long.MAX_VALUE;
    private byte scope;
    private int iterationFactor = 1;
    private byte groupNodeMode;
    private boolean autoCleanup = true;
    private long start;

    public RefinementLayouter() {
        // Keeps the current positions as the start, which a refinement needs.
        setInitialPlacement(false);
        setStopCriterion(new DefaultStopCriterion() {
            @Override
            public boolean shouldStop(LayoutState state) {
                // E.g. iteration factor 3 allows at most 300 iterations; the default duration
                // never runs out.
                return state.getIteration() >= ITERATIONS * iterationFactor
                        || System.currentTimeMillis() - start > maximumDuration || super.shouldStop(state);
            }
        });
        addPreStep((state, graph) -> {
            LayoutGraph layoutGraph = graph.getGraph();
            DataSource input = layoutGraph.getDataProvider(NODE_INPUT_KEY);
            NodeFamilyIndex families = new NodeFamilyIndex(layoutGraph);
            for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
                // In scope 3 without a node input, no node is held because of scope.
                if ((scope == 3 && input != null && !input.getBool(nc.node()))
                        || (groupNodeMode == 1 && families.isGroupNode(nc.node()))) {
                    // Full inertia holds the node where it is.
                    graph.getNode(nc.node()).setInertia(1);
                }
            }
            // The index is built and released on every run.
            families.dispose();
        });
    }

    public void setMaximumDuration(long maximumDuration) {
        this.maximumDuration = maximumDuration;
    }

    public void setScope(byte scope) {
        this.scope = scope;
    }

    public void setIterationFactor(int iterationFactor) {
        this.iterationFactor = iterationFactor;
    }

    public void setInitialPlacement(byte placement) {
        // Any nonzero value turns initial placement on.
        setInitialPlacement(placement != 0);
    }

    public void setGroupNodeMode(byte mode) {
        groupNodeMode = mode;
    }

    public void setAutoCleanup(boolean autoCleanup) {
        this.autoCleanup = autoCleanup;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        // Set before the run so the stop criterion measures time from this call.
        start = System.currentTimeMillis();
        super.doLayout(graph);
        if (autoCleanup) {
            // After cleanup, a later scope-3 run with no new input moves every node.
            graph.removeDataProvider(NODE_INPUT_KEY);
        }
    }
}
