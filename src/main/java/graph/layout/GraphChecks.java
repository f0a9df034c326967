package graph.layout;

import app.graph.GraphData;
import app.graph.NodeCursor;
import app.layout.LayoutException;
import app.layout.LayoutGraph;

/** Checks a graph before a layout. */
public final class GraphChecks {
    private GraphChecks() {
    }

    /** A graph to lay out has geometry: finite positions and sizes that aren't negative. */
    public static void validate(GraphData graph) {
        // Only a LayoutGraph carries positions and sizes, so any other graph is rejected.
        if (!(graph instanceof LayoutGraph)) {
            throw new LayoutException("Graph has no geometry");
        }
        LayoutGraph layout = (LayoutGraph) graph;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            double x = layout.getX(nc.node()), y = layout.getY(nc.node());
            // Written as !(w >= 0) so a NaN width or height fails too; an infinite size still
            // passes.
            if (!Double.isFinite(x) || !Double.isFinite(y) || !(layout.getWidth(nc.node()) >= 0) || !(layout.getHeight(nc.node()) >= 0)) {
                throw new LayoutException("Node " + nc.node() + " has no valid position or size");
            }
        }
    }
}
