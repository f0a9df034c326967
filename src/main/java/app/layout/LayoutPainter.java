/*
 * Shifts nodes of a layout graph by a fixed offset.
 */
package app.layout;

import app.graph.NodeCursor;

/** Moves nodes of a layout graph. */
public final class LayoutPainter {
    private LayoutPainter() {
    }

    /**
     * Runs the cursor to its end; each corner moves by (dx, dy), e.g. (10, 5) becomes (12, 4) for
     * (2, -1).
     */
    public static void moveNodes(LayoutGraph graph, NodeCursor nodes, double dx, double dy) {
        for (; nodes.ok(); nodes.next()) {
            graph.setLocation(nodes.node(), graph.getX(nodes.node()) + dx, graph.getY(nodes.node()) + dy);
        }
    }
}
