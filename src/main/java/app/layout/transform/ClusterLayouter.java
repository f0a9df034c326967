package app.layout.transform;

import app.geom.DiagramPoint;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

import java.util.ListIterator;

/**
 * Scales a layout about the origin: node centres by the scale, node sizes kept. A rigid scaling
 * (flexible off) moves the edges' bend points with it, as one picture.
 */
public class ClusterLayouter {
    private double scale = 1;
    private boolean flexible = true;

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setFlexible(boolean flexible) {
        this.flexible = flexible;
    }

    public void apply(LayoutGraph graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            // Only centres move; e.g. scale 2 takes (10, -5) to (20, -10), sizes unchanged.
            graph.setPosition(n, graph.xOf(n) * scale, graph.yOf(n) * scale);
        }
        // With flexible on, the loop ends at once and bends stay where they were.
        for (EdgeCursor ec = graph.edges(); !flexible && ec.ok(); ec.next()) {
            for (ListIterator<Object> it = graph.getBends(ec.edge()).listIterator(); it.hasNext(); ) {
                DiagramPoint p = (DiagramPoint) it.next();
                // Replaced through the iterator, so the edge's bend list is changed in place.
                it.set(new DiagramPoint(p.x * scale, p.y * scale));
            }
        }
    }
}
