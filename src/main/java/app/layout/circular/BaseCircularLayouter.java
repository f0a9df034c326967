package app.layout.circular;

import app.algo.NodeProvider;
import app.graph.NodeCursor;
import app.layout.AbstractLayouter;
import app.layout.LayoutGraph;

/**
 * Base of the circular layouters: doLayout lays the graph's nodes, as its selector gives them, out
 * through layoutNodes. The base puts nodes evenly round a circle about the origin, from the start
 * angle, far enough apart that neighbours keep the minimum distance. Sizes come from the graph: the
 * node size is its largest node extent, the minimum circumference gives every node its size and
 * the minimum distance, the base radius is that circumference's radius. Refining is on and the
 * order is not the user's.
 */
class BaseCircularLayouter extends AbstractLayouter {
    /** Control-flow flag; left at its default. */
    static int FLAG;
    static final int MIN_DISTANCE = 30;

    LayoutGraph graph;
    private double angle;
    private final NodeProvider selector = new CenterSelector();
    boolean refining = true;

    @Override
    public void layout(LayoutGraph graph) {
        this.graph = graph;
        // The minimum distance is passed as the least radius place may return.
        layoutNodes(selector.selectNodes(graph), getMinDistance());
    }

    LayoutGraph getGraph() {
        return graph;
    }

    double getNodeSize() {
        double size = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // The largest width or height over all nodes, so one size serves every node.
            size = Math.max(size, Math.max(graph.getWidth(nc.node()), graph.getHeight(nc.node())));
        }
        return size;
    }

    int getMinDistance() {
        return MIN_DISTANCE;
    }

    double getMinCircumference() {
        // Example: 4 nodes of size 40 with distance 30 give 4 × 70 = 280.
        return graph.nodeCount() * (getNodeSize() + getMinDistance());
    }

    double getBaseRadius() {
        // Example: a circumference of 280 gives 280 / 2π ≈ 44.6.
        return getMinCircumference() / (2 * Math.PI);
    }

    NodeProvider getSelector() {
        return selector;
    }

    boolean isRefining() {
        return refining;
    }

    boolean isUserOrdered() {
        return false;
    }

    /** The angle of the first node from the centre. */
    void setAngle(double angle) {
        this.angle = angle;
    }

    double layoutNodes(NodeCursor nodes, double min) {
        return place(nodes, min);
    }

    void layoutGraph(NodeCursor nodes, double min) {
        place(nodes, min);
    }

    /** Puts the nodes round the circle in cursor order; gives its radius, at least min. */
    private double place(NodeCursor nodes, double min) {
        int count = nodes.size();
        // The node size is taken over the whole graph, even when the cursor holds fewer nodes.
        double chord = getNodeSize() + getMinDistance();
        // Neighbours on a circle of radius r with count nodes are 2r·sin(π/count) apart; this
        // solves for r. Example: 4 nodes with chord 70 give 70 / (2 · 0.707) ≈ 49.5. Below two
        // nodes there is no neighbour, so min is used.
        double radius = count < 2 ? min : Math.max(min, chord / (2 * Math.sin(Math.PI / count)));
        int i = 0;
        for (nodes.toFirst(); nodes.ok(); nodes.next(), i++) {
            // Even steps of 2π/count from the set angle; the cursor's order is the order round the
            // circle.
            double a = angle + 2 * Math.PI * i / count;
            graph.setPosition(nodes.node(), radius * Math.cos(a), radius * Math.sin(a));
        }
        return radius;
    }
}
