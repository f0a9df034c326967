package layout.tree;

import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.AbstractLayouter;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.layout.PathBuilder;
import diagram.algo.TreeAlgorithms;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a directed tree with each child row below its parent. Each node's placer (a
 * PortHandler under PLACER_KEY; default PortConstraintLayouter for leaves, a row placer for the
 * rest) makes its subtree's group bottom up, and its LayoutStyle (under STYLE_KEY; default
 * DEFAULT_STYLE) places it against its children. Children go by the sketch's x order; edges run
 * from the parent's bottom to the child's range.
 */
public class MergeContext extends AbstractLayouter {
    public static final Object PLACER_KEY = "layout.tree.MergeContext.PLACER_KEY";
    public static final Object STYLE_KEY = "layout.tree.MergeContext.STYLE_KEY";

    private double spacing = 10;
    private NodeMap styles;

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    LayoutStyle getStyle(Node node) {
        return (LayoutStyle) styles.get(node);
    }

    @Override
    public void layout(LayoutGraph graph) {
        if (!TreeAlgorithms.isTree(graph)) {
            throw new LayoutException("Graph is not a tree");
        }
        PortConstraintStage ports = new PortConstraintStage(graph);
        try {
            new NodeChainSorter(graph).sort(graph);
            place(graph);
        } finally {
            ports.restore();
        }
    }

    private void place(LayoutGraph graph) {
        DataSource placerData = graph.getDataProvider(PLACER_KEY);
        DataSource styleData = graph.getDataProvider(STYLE_KEY);
        NodeMap placers = graph.createNodeMap();
        NodeMap shapes = graph.createNodeMap();
        NodeMap data = graph.createNodeMap();
        styles = graph.createNodeMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            Object placer = placerData == null ? null : placerData.get(node);
            Object style = styleData == null ? null : styleData.get(node);
            placers.set(node, placer != null ? placer : node.outDegree() == 0 ? new PortConstraintLayouter() : new RowPlacer(this, 0));
            styles.set(node, style != null ? style : LayoutStyle.DEFAULT_STYLE);
        }
        List<GraphModification> modifications = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            GraphModification modification = ((PortHandler) placers.get(nc.node())).createModification(this, graph, nc.node());
            if (modification != null) {
                modification.apply(placers, styles, data);
                modifications.add(modification);
            }
        }
        DataSource targetConstraints = graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
        List<Node> order = new ArrayList<>();
        collect(new RootedTree(graph).getRoot(), order);
        for (Node node : order) {
            shapes.set(node, new NodeGroup(graph, node));
            shapes.set(node, ((PortHandler) placers.get(node)).createGroup(shapes, targetConstraints, graph, node, (byte) 0));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            route(graph, ec.edge(), (NodeGroup) shapes.get(ec.edge().target()));
        }
        for (int i = modifications.size() - 1; i >= 0; i--) {
            modifications.get(i).revert();
        }
        graph.disposeNodeMap(placers);
        graph.disposeNodeMap(shapes);
        graph.disposeNodeMap(data);
        graph.disposeNodeMap(styles);
    }

    /** The subtree's nodes, children before their parent. */
    private static void collect(Node node, List<Node> order) {
        for (NodeCursor nc = node.successors(); nc.ok(); nc.next()) {
            collect(nc.node(), order);
        }
        order.add(node);
    }

    /**
     * From the parent's bottom centre to the child's range: its middle on the child's top, or, for a
     * range reaching past the child, down at the range start and in on the constrained side.
     */
    private void route(LayoutGraph graph, Edge edge, NodeGroup shape) {
        Node parent = edge.source();
        Node child = edge.target();
        PathBuilder path = graph.getPathBuilder(edge);
        path.clearPoints();
        graph.setSourcePointRel(edge, new DiagramPoint(0, graph.getHeight(parent) / 2));
        double px = graph.getCenterX(parent);
        double cx = graph.getCenterX(child);
        double cy = graph.getCenterY(child);
        double left = graph.getX(child);
        double right = left + graph.getWidth(child);
        double mid = graph.getY(child) - spacing / 2;
        if (shape.rangeStart >= left && shape.rangeEnd <= right) {
            double x = (shape.rangeStart + shape.rangeEnd) / 2;
            if (x != px) {
                path.appendPoint(px, mid);
                path.appendPoint(x, mid);
            }
            graph.setTargetPointRel(edge, new DiagramPoint(x - cx, -graph.getHeight(child) / 2));
            return;
        }
        path.appendPoint(px, mid);
        path.appendPoint(shape.rangeStart, mid);
        BendStyle style = BendStyle.forEdge(graph, edge);
        if (style != null && (style.isEast() || style.isWest())) {
            path.appendPoint(shape.rangeStart, cy);
            graph.setTargetPointRel(edge, new DiagramPoint(style.isEast() ? right - cx : left - cx, 0));
        } else {
            double below = cy + graph.getHeight(child) / 2 + spacing;
            path.appendPoint(shape.rangeStart, below);
            path.appendPoint(cx, below);
            graph.setTargetPointRel(edge, new DiagramPoint(0, graph.getHeight(child) / 2));
        }
    }
}
