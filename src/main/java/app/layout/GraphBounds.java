package app.layout;

import app.graph.Node;
import app.graph.NodeCursor;

import java.awt.geom.Rectangle2D;

/** The box around nodes. */
public final class GraphBounds {
    private GraphBounds() {
    }

    /** The union of the nodes' boxes; an empty box at the origin for no nodes. */
    public static Rectangle2D compute(LayoutGraph graph, NodeCursor nodes) {
        // Starts from the first node's box so the origin is not pulled in. With no nodes the
        // result is (0, 0, 0, 0).
        Rectangle2D bounds = null;
        // Uses up the cursor, which is left at its end.
        for (; nodes.ok(); nodes.next()) {
            Node n = nodes.node();
            Rectangle2D box = new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n));
            if (bounds == null) bounds = box; else bounds.add(box);
        }
        return bounds == null ? new Rectangle2D.Double() : bounds;
    }
}
