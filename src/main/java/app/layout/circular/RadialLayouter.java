package app.layout.circular;

import app.geom.DiagramPoint;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

import java.util.Comparator;

/**
 * Puts the outer nodes on a circle about the origin, or about the centre when centred. The circle
 * reaches the farthest node, and is at least the set radius; the nodes within the padding of it,
 * and those the fixed-node map marks, go on it at their own angles and are marked fixed. A
 * refining run only picks and marks them.
 */
class RadialLayouter {
    private DiagramPoint center = new DiagramPoint(0, 0);
    private boolean centered;
    private DataValueMap fixedNodes;
    private double padding;
    private double radius;
    private boolean refining;
    private NodeList nodes = new NodeList();

    void setCenter(DiagramPoint center) {
        this.center = center;
    }

    void setCentered(boolean centered) {
        this.centered = centered;
    }

    void setFixedNodes(DataValueMap fixedNodes) {
        this.fixedNodes = fixedNodes;
    }

    void setPadding(double padding) {
        this.padding = padding;
    }

    void setRadius(double radius) {
        this.radius = radius;
    }

    void setRefining(boolean refining) {
        this.refining = refining;
    }

    NodeList getNodes() {
        return nodes;
    }

    double getRadius() {
        return radius;
    }

    void doLayout(LayoutGraph graph) {
        // Without centring the origin is used, whatever centre is set.
        DiagramPoint c = centered ? center : new DiagramPoint(0, 0);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // The radius only grows: it starts from the set value, or from the last run's result,
            // and reaches the farthest node.
            radius = Math.max(radius, distance(graph, nc.node(), c));
        }
        // A new list each run; a list taken earlier from getNodes keeps the old nodes.
        nodes = new NodeList();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Example: radius 100 with padding 10 picks nodes 90 or more from the centre.
            // fixedNodes must be set before doLayout.
            if (distance(graph, nc.node(), c) >= radius - padding || fixedNodes.getBool(nc.node())) {
                nodes.add(nc.node());
                // Marks are only ever set to true here, so they add up over runs.
                fixedNodes.set(nc.node(), true);
            }
        }
        // atan2 gives -π to π, so the order starts just past the negative x axis and rises with
        // the angle.
        nodes.sort(Comparator.comparingDouble(n -> angle(graph, (Node) n, c)));
        // When refining, the loop ends before any move: nodes are picked and marked only.
        for (NodeCursor nc = nodes.nodes(); !refining && nc.ok(); nc.next()) {
            double a = angle(graph, nc.node(), c);
            // Each node keeps its angle and moves along its ray onto the circle.
            graph.setPosition(nc.node(), c.x + radius * Math.cos(a), c.y + radius * Math.sin(a));
        }
    }

    private static double distance(LayoutGraph graph, Node node, DiagramPoint c) {
        return Math.hypot(graph.xOf(node) - c.x, graph.yOf(node) - c.y);
    }

    private static double angle(LayoutGraph graph, Node node, DiagramPoint c) {
        return Math.atan2(graph.yOf(node) - c.y, graph.xOf(node) - c.x);
    }
}
