/*
 * Tracks the pointer over a view. Moving the pointer sets the hovered node, dragging sets the node
 * under the pointer as the drag target, releasing the button clears that target, and leaving the
 * view marks the pointer inactive. Each change repaints the view. OverlayPainter reads this state
 * through the static getters and draws the outline with paintHighlight.
 */
package app.canvas;

import app.graph.Node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Highlights in a view: the node the pointer hovers over, and the node under the pointer while a
 * drag goes on (the target, cleared when the drag ends), each drawn by its OverlayPainter as a 2
 * wide outline just inside the node's box.
 */
class GraphView {
    private final ViewTransform view;
    private boolean active;
    private boolean highlightEnabled = true;
    private DiagramNode highlightItem;
    private Node targetNode;

    GraphView(ViewTransform view) {
        this.view = view;
        // One adapter serves as both mouse listener and motion listener, so clicks and movement
        // share one set of state.
        MouseAdapter pointer = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                active = true;
                Node node = nodeAt(e);
                // The highlight is the node's realizer, or null over empty canvas.
                highlightItem = node == null ? null : view.getDiagram().getRealizer(node);
                view.repaint();
            }

            public void mouseDragged(MouseEvent e) {
                active = true;
                targetNode = nodeAt(e);
                view.repaint();
            }

            public void mouseReleased(MouseEvent e) {
                // Only the drag target is cleared here; the hover highlight stays as it was.
                targetNode = null;
                view.repaint();
            }

            public void mouseExited(MouseEvent e) {
                // Leaving the view keeps highlightItem and only marks the pointer inactive.
                active = false;
                view.repaint();
            }
        };
        view.addMouseListener(pointer);
        view.addMouseMotionListener(pointer);
        view.addDrawable(new OverlayPainter(this));
    }

    private Node nodeAt(MouseEvent e) {
        // Pointer pixels are converted to world coordinates before the hit test, so zoom and
        // scroll do not shift which node is found.
        return new HitTester(view).hitTest(view.toWorldX(e.getX()), view.toWorldY(e.getY()), 1, false).getHitNode();
    }

    static boolean isActive(GraphView graphView) {
        return graphView.active;
    }

    static DiagramNode getHighlightItem(GraphView graphView) {
        return graphView.highlightItem;
    }

    static Node getTargetNode(GraphView graphView) {
        return graphView.targetNode;
    }

    DiagramController getGraph() {
        return view.getDiagram();
    }

    boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    Shape getHighlightShape(DiagramNode node) {
        return node.getBoundingBox();
    }

    void paintHighlight(Graphics2D g, DiagramNode node) {
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(2));
        // The rectangle is inset by 1 on each side, and the 2-wide stroke reaches 1 each way from
        // it. For a node at (10, 20), 50 by 30, the line runs on (11, 21, 48, 28), and the
        // stroke's outer edge meets the node's box.
        g.draw(new Rectangle2D.Double(node.getX() + 1, node.getY() + 1, node.getWidth() - 2, node.getHeight() - 2));
    }
}
