/*
 * A layout callback that, each time it is applied, measures the greatest distance from the origin
 * among the non-fixed nodes. If that distance passes radius less tolerance, it multiplies every
 * non-fixed node's x and y by one common factor. Fixed nodes are neither measured nor moved.
 * Radius and tolerance are zero until their setters are called.
 */
package app.layout.circular;

import app.graph.NodeCursor;
import layout.organic.force.LayoutCallback;
import layout.organic.force.DefaultLayoutGraph;
import layout.organic.force.DefaultLayoutNode;
import layout.organic.force.LayoutState;

/** Scales the nodes that move towards the origin until the farthest lies within radius less tolerance. */
class ScalingRadius implements LayoutCallback {
    private double radius;
    private double tolerance;

    ScalingRadius(PeripheralCircularLayouter layouter) {
    }

    void setRadius(double radius) {
        this.radius = radius;
    }

    void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public void apply(LayoutState state, DefaultLayoutGraph graph) {
        double farthest = 0;
        for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
            DefaultLayoutNode node = graph.getNode(nc.node());
            if (!node.isFixed()) farthest = Math.max(farthest, Math.hypot(node.getX(), node.getY()));
        }
        // For example, radius 100, tolerance 10 and farthest 120 give a scale of 90/120 = 0.75, so
        // a node at (120, 0) moves to (90, 0). At a farthest distance of 90 or less, the scale
        // stays 1 and the next loop stops at once.
        double scale = farthest > radius - tolerance ? (radius - tolerance) / farthest : 1;
        for (NodeCursor nc = graph.getGraph().nodes(); scale < 1 && nc.ok(); nc.next()) {
            DefaultLayoutNode node = graph.getNode(nc.node());
            if (!node.isFixed()) {
                node.setX(node.getX() * scale);
                node.setY(node.getY() * scale);
            }
        }
    }
}
