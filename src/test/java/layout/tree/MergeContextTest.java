package layout.tree;

import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MergeContextTest {
    /**
     * Not final: the style loop builds a new graph per style, and the helpers always read this
     * field.
     */
    private LayoutGraph graph = new LayoutGraph();

    private Node node(double x, double width, double height) {
        Node node = graph.createNode();
        graph.setLocation(node, x, 0);
        graph.setSize(node, width, height);
        return node;
    }

    private List<Node> children(Node root, double... sketchX) {
        List<Node> children = new ArrayList<>();
        for (double x : sketchX) {
            Node child = node(x, 30, 30);
            graph.createEdge(root, child);
            children.add(child);
        }
        return children;
    }

    private DataValueMap provider(Object key) {
        DataValueMap map = DataMaps.createValueMap();
        graph.addDataProvider(key, map);
        return map;
    }

    private List<Double> corner(Node node) {
        return List.of(graph.getX(node), graph.getY(node));
    }

    private List<app.geom.DiagramPoint> path(Edge edge) {
        List<app.geom.DiagramPoint> path = new ArrayList<>(List.of(graph.getSourcePoint(edge)));
        for (Object bend : graph.getBends(edge)) path.add((app.geom.DiagramPoint) bend);
        path.add(graph.getTargetPoint(edge));
        return path;
    }

    /** Every piece of every edge is axis-parallel and enters no node box. */
    private void assertRoutesPassNoNode(String name) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            List<app.geom.DiagramPoint> path = path(ec.edge());
            for (int i = 1; i < path.size(); i++) {
                app.geom.DiagramPoint a = path.get(i - 1), b = path.get(i);
                assertTrue(a.x == b.x || a.y == b.y, name + " " + path);
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                    Node n = nc.node();
                    // Touching a box edge is allowed; only a segment with points strictly inside a
                    // node box fails.
                    assertTrue(Math.max(a.x, b.x) <= graph.getX(n) || Math.min(a.x, b.x) >= graph.getX(n) + graph.getWidth(n)
                            || Math.max(a.y, b.y) <= graph.getY(n) || Math.min(a.y, b.y) >= graph.getY(n) + graph.getHeight(n), name + " " + path);
                }
            }
        }
    }

    @Test
    void eachStylePlacesTheParentAgainstARowOfChildren() {
        // children in a row 10 below, 10 apart, from the root's left: box x 0..110, y 40..70
        Map<LayoutStyle, List<Double>> roots = Map.of(LayoutStyle.LEFT_STYLE, List.of(0.0, 0.0),
                LayoutStyle.CENTERED_STYLE, List.of(40.0, 0.0), LayoutStyle.RIGHT_STYLE, List.of(80.0, 0.0),
                LayoutStyle.TOP_STYLE, List.of(40.0, 0.0), LayoutStyle.BOTTOM_STYLE, List.of(40.0, 80.0),
                LayoutStyle.ROW_STYLE, List.of(-40.0, 40.0), LayoutStyle.DEFAULT_STYLE, List.of(0.0, 0.0));
        // Map.of gives no order, so each style gets a fresh graph. CENTERED puts the root at (110
        // - 30) / 2 = 40 and RIGHT at 110 - 30 = 80.
        roots.forEach((style, expected) -> {
            graph = new LayoutGraph();
            Node root = node(0, 30, 30);
            List<Node> row = children(root, 0, 0, 0);
            provider(MergeContext.STYLE_KEY).set(root, style);
            new MergeContext().doLayout(graph);
            assertEquals(expected, corner(root), style.getClass().getSimpleName());
            // Children are 30 wide with 10 between, so child i starts at 40 * i; y 40 is the
            // root's height 30 plus 10.
            for (int i = 0; i < 3; i++) assertEquals(List.of(40.0 * i, 40.0), corner(row.get(i)));
            assertRoutesPassNoNode(style.getClass().getSimpleName());
        });
        graph = new LayoutGraph();
        Node root = node(0, 30, 30);
        List<Node> column = children(root, 0, 0);
        provider(MergeContext.STYLE_KEY).set(root, LayoutStyle.COLUMN_STYLE);
        new MergeContext().doLayout(graph);
        assertEquals(List.of(0.0, 0.0), corner(root));
        // COLUMN_STYLE indents the children 10 and stacks them 40 apart, from y 40.
        assertEquals(List.of(10.0, 40.0), corner(column.get(0)));
        assertEquals(List.of(10.0, 80.0), corner(column.get(1)));
        assertRoutesPassNoNode("column");
    }

    @Test
    void edgesLeaveAndEnterOnTheirSidesFromOutside() {
        Node root = node(0, 30, 30);
        List<Node> row = children(root, 0, 50, 100);
        // The first child is sketched 500 down; it must still end within 60 of its neighbour.
        graph.setLocation(row.get(0), 0, 500);
        DataValueMap targets = provider(EdgeDataKeys.TARGET_SIDE_KEY);
        Edge[] edges = graph.getEdgeArray();
        targets.set(edges[0], BendStyle.of((byte) 8));
        targets.set(edges[1], BendStyle.of((byte) 4));
        new MergeContext().doLayout(graph);
        assertRoutesPassNoNode("target sides");
        for (int i = 0; i < 2; i++) {
            List<app.geom.DiagramPoint> path = path(edges[i]);
            double side = i == 0 ? graph.getX(row.get(0)) : graph.getX(row.get(1)) + 30;
            assertEquals(side, path.get(path.size() - 1).x);
            // Byte 8 ends at the child's left side, byte 4 at its right side; the last bend lies 5
            // outside that side.
            assertEquals(side + (i == 0 ? -5 : 5), path.get(path.size() - 2).x);
            assertTrue(graph.getX(row.get(i + 1)) - graph.getX(row.get(i)) <= 60, corner(row.get(i + 1)).toString());
        }

        DataValueMap sources = provider(EdgeDataKeys.SOURCE_SIDE_KEY);
        // Removing the target provider leaves only the source sides in effect.
        graph.removeDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
        sources.set(edges[0], BendStyle.of((byte) 8));
        sources.set(edges[1], BendStyle.of((byte) 2));
        sources.set(edges[2], BendStyle.of((byte) 4));
        new MergeContext().doLayout(graph);
        assertRoutesPassNoNode("source sides");
        // Byte 8 leaves the root's left side at half its height 30, that is 15 below its top.
        assertEquals(List.of(graph.getX(root), 15.0), List.of(graph.getSourcePoint(edges[0]).x, graph.getSourcePoint(edges[0]).y - graph.getY(root)));
        // Byte 2 leaves the root's bottom and byte 4 its right side.
        assertEquals(graph.getY(root) + 30, graph.getSourcePoint(edges[1]).y);
        assertEquals(graph.getX(root) + 30, graph.getSourcePoint(edges[2]).x);
    }

    @Test
    void aLeafRangeFollowsItsTargetConstraint() {
        Node parent = node(100, 30, 30);
        Node leaf = node(100, 30, 20);
        graph.setLocation(leaf, 100, 50);
        Edge edge = graph.createEdge(parent, leaf);
        DataValueMap sides = DataMaps.createValueMap();
        // Side -1 runs with no provider; the provider is removed at the start of each pass, so no
        // side carries over.
        for (int side : new int[] {-1, 0, 1, 2}) {
            graph.removeDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
            if (side >= 0) {
                sides.set(edge, BendStyle.of((byte) side));
                graph.addDataProvider(EdgeDataKeys.TARGET_SIDE_KEY, sides);
            }
            DataValueMap shapes = DataMaps.createValueMap();
            shapes.set(leaf, new NodeGroup(graph, leaf));
            NodeGroup group = new PortConstraintLayouter().createGroup(shapes, null, graph, leaf, (byte) 0);
            // Leaf x 100 plus width 30 ends the range at 130; only side 2 widens it 20 to the
            // left.
            assertEquals(side == 2 ? List.of(80.0, 130.0) : List.of(100.0, 130.0), List.of(group.rangeStart, group.rangeEnd));
        }
        // in a run, the south constraint puts the leaf 20 right of its row place, its edge in from
        // below, past the leaf's left; the range moves with the parent's subtree
        graph.setLocation(parent, 0, 0);
        // A new root makes the parent a child, so the leaf is laid out inside a run.
        graph.createEdge(node(100, 30, 30), parent);
        new MergeContext().doLayout(graph);
        assertEquals(List.of(100.0, 40.0), corner(parent));
        assertEquals(List.of(120.0, 80.0), corner(leaf));
        // The route drops from the parent's centre x 115 to 5 below the leaf's bottom (80 + 20 +
        // 5), then runs to the leaf's centre x 135.
        assertEquals("[115.0,105.0, 135.0,105.0]", graph.getBends(edge).toString());
        // It enters at the leaf's centre x and its bottom y 100.
        assertEquals("135.0,100.0", graph.getTargetPoint(edge).toString());
    }

    @Test
    void splitPutsTheFirstHalfLeftAndRestoresTheTree() {
        Node root = node(0, 30, 30);
        List<Node> row = children(root, 0, 0, 0, 0);
        provider(MergeContext.PLACER_KEY).set(root, new SubtreeMerger());
        new MergeContext().doLayout(graph);
        double centre = graph.getCenterX(root);
        // The first two children end wholly left of the root's centre.
        assertTrue(graph.getX(row.get(1)) + 30 < centre && graph.getX(row.get(0)) < graph.getX(row.get(1)));
        assertTrue(graph.getX(row.get(2)) > centre && graph.getX(row.get(3)) > graph.getX(row.get(2)));
        // Splitting must leave no extra nodes or edges behind.
        assertEquals(5, graph.nodeCount());
        assertEquals(4, graph.getEdgeArray().length);
        List<Node> targets = new ArrayList<>();
        for (EdgeCursor ec = root.outEdges(); ec.ok(); ec.next()) targets.add(ec.edge().target());
        // The root's out-edges must come back in their original order.
        assertEquals(row, targets);
    }

    @Test
    void childrenFollowTheSketchApartFromCloseOnes() {
        Node root = node(0, 30, 30);
        // Sketch x values are in reverse of creation order; the layout keeps the sketch order.
        List<Node> far = children(root, 3000, 1500, 0);
        Node close = children(far.get(2), 900, 0).get(0);
        new MergeContext().doLayout(graph);
        assertTrue(graph.getX(far.get(2)) < graph.getX(far.get(1)) && graph.getX(far.get(1)) < graph.getX(far.get(0)));
        // The child sketched 900 away still ends at its parent's x.
        assertEquals(graph.getX(far.get(2)), graph.getX(close));
    }

    @Test
    void anySideIsDrawnLikeNoConstraintAndTheProvidersComeBack() {
        Node root = node(0, 30, 30);
        List<Node> row = children(root, 0, 0);
        DataValueMap sources = provider(EdgeDataKeys.SOURCE_SIDE_KEY);
        DataValueMap targets = provider(EdgeDataKeys.TARGET_SIDE_KEY);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            // Byte 0 on both ends must give the same row as the unconstrained layout.
            sources.set(ec.edge(), BendStyle.of((byte) 0));
            targets.set(ec.edge(), BendStyle.of((byte) 0));
        }
        new MergeContext().doLayout(graph);
        assertEquals(List.of(0.0, 40.0), corner(row.get(0)));
        assertEquals(List.of(40.0, 40.0), corner(row.get(1)));
        // The very same provider objects must be registered again after layout.
        assertSame(sources, graph.getDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY));
        assertSame(targets, graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY));
    }

    @Test
    void aGraphThatIsNotATreeIsRefused() {
        Node a = node(0, 30, 30);
        Node b = node(0, 30, 30);
        graph.createEdge(a, b);
        graph.createEdge(b, a);
        // The two edges form a cycle of two nodes.
        assertThrows(LayoutException.class, () -> new MergeContext().doLayout(graph));
    }

    @Test
    void theBoundingBoxHoldsNodesGivenRightToLeft() {
        Node right = node(100, 30, 30);
        graph.setLocation(right, 100, 50);
        Node left = node(0, 30, 20);
        graph.setLocation(left, 0, 10);
        List<PlacementNode> nodes = List.of(new PlacementNode(NodeConstraint.DEFAULT, new NodeGroup(graph, right)),
                new PlacementNode(NodeConstraint.DEFAULT, new NodeGroup(graph, left)));
        // Given right to left, the box still spans x 0 to 100 + 30 and y 10 to 50 + 30, so 130 by
        // 70.
        assertEquals(new Rectangle2D.Double(0, 10, 130, 70), LayoutStyle.computeBoundingBox(nodes));
    }
}
