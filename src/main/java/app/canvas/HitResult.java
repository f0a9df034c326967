/*
 * Tests the iterator's elements in order against a point and keeps only the first hit: nodes by
 * their appearance's shape, labels by their bounds on the owning node, ports by their square,
 * edges by distance to their path. Getters report the hit, and the setters can overwrite it
 * afterwards.
 */
package app.canvas;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.Node;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What lies at a point: the first of the elements (in hit order) whose area holds it, a node, a
 * node label, a port or an edge near its path.
 */
class HitResult {
    private Node hitNode;
    private NodeLabel hitLabel;
    private NodePort hitPort;
    private Edge hitEdge;

    HitResult() {
    }

    HitResult(DiagramController graph, Iterator elements, double x, double y, boolean testBends) {
        // Testing stops as soon as any field is set, so the constructor sets at most one of them.
        while (elements.hasNext() && hitNode == null && hitLabel == null && hitPort == null && hitEdge == null) {
            Object element = elements.next();
            if (element instanceof Node && graph.getRealizer((Node) element).contains(x, y)) {
                hitNode = (Node) element;
            } else if (element instanceof NodeLabel) {
                NodeLabel label = (NodeLabel) element;
                DiagramNode owner = label.getOwner();
                // Bounds are looked up by index, so a label counts only if it is found among its
                // owner's labels.
                for (int i = 0; i < owner.labelCount(); i++) {
                    if (owner.getLabelAt(i) == label && owner.getLabelBounds(i).contains(x, y)) hitLabel = label;
                }
            } else if (element instanceof NodePort && ((NodePort) element).contains(x, y)) {
                hitPort = (NodePort) element;
            } else if (element instanceof Edge && nearPath(graph, (Edge) element, x, y)) {
                hitEdge = (Edge) element;
            }
        }
    }

    /**
     * Walks the segments from the source point, through the bends in order, to the target point.
     */
    private static boolean nearPath(DiagramController graph, Edge edge, double x, double y) {
        List<DiagramPoint> points = new ArrayList<>();
        points.add(graph.getSourcePoint(edge));
        for (Object bend : graph.getBends(edge)) points.add((DiagramPoint) bend);
        points.add(graph.getTargetPoint(edge));
        for (int i = 1; i < points.size(); i++) {
            DiagramPoint a = points.get(i - 1);
            DiagramPoint b = points.get(i);
            // For a segment from (0,0) to (10,0), the point (5,3) is hit and (5,3.5) is not.
            if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= 3) return true;
        }
        return false;
    }

    Node getHitNode() {
        return hitNode;
    }

    void setHitNode(Node node) {
        hitNode = node;
    }

    NodeLabel getHitLabel() {
        return hitLabel;
    }

    boolean hasLabelHit() {
        return hitLabel != null;
    }

    NodePort getHitPort() {
        return hitPort;
    }

    void setHitPort(NodePort port) {
        hitPort = port;
    }

    Edge getHitEdge() {
        return hitEdge;
    }
}
