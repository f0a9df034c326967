/*
 * Preview layer for a grouping drag. It asks the GroupingController what lies under the drag
 * subject at the drag position, and only when that is a Node does it paint and report bounds for
 * the node's diagram node.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.graph.Node;

class DropTargetPainter implements PreviewLayer {
    private final GroupingController outer;

    DropTargetPainter(final GroupingController outer) {
        super();
        this.outer = outer;
    }

    public void paint(final Graphics2D g) {
        Node node = getDropTarget();
        if (node != null) {
            outer.paintDropTarget(g, outer.getGraph().getDiagramNode(node));
        }
    }

    public Rectangle getBounds() {
        Node node = getDropTarget();
        if (node != null) {
            return outer.getDropShape(outer.getGraph().getDiagramNode(node)).getBounds();
        } else {
            // A negative width and height give an empty rectangle, so no area is claimed when
            // there is no drop target.
            return new Rectangle(0, 0, -1, -1);
        }
    }

    private Node getDropTarget() {
        Object node = outer.getGroupingDropTarget(
            GroupingController.getDragSubject(outer),
            GroupingController.getDragPosition(outer));
        if (node instanceof Node) {
            return (Node) node;
        } else {
            return null;
        }
    }
}
