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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MergeContextTest {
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

    @Test
    void eachStylePlacesTheParentAgainstARowOfChildren() {
        // children in a row 10 below, 10 apart, from the root's left: box x 0..110, y 40..70
        Map<LayoutStyle, List<Double>> roots = Map.of(LayoutStyle.LEFT_STYLE, List.of(0.0, 0.0),
                LayoutStyle.CENTERED_STYLE, List.of(40.0, 0.0), LayoutStyle.RIGHT_STYLE, List.of(80.0, 0.0),
                LayoutStyle.TOP_STYLE, List.of(40.0, 0.0), LayoutStyle.BOTTOM_STYLE, List.of(40.0, 80.0),
                LayoutStyle.ROW_STYLE, List.of(-40.0, 40.0), LayoutStyle.DEFAULT_STYLE, List.of(0.0, 0.0));
        roots.forEach((style, expected) -> {
            graph = new LayoutGraph();
            Node root = node(0, 30, 30);
            List<Node> row = children(root, 0, 0, 0);
            provider(MergeContext.STYLE_KEY).set(root, style);
            new MergeContext().doLayout(graph);
            assertEquals(expected, corner(root), style.getClass().getSimpleName());
            for (int i = 0; i < 3; i++) assertEquals(List.of(40.0 * i, 40.0), corner(row.get(i)));
        });
        graph = new LayoutGraph();
        Node root = node(0, 30, 30);
        List<Node> column = children(root, 0, 0);
        provider(MergeContext.STYLE_KEY).set(root, LayoutStyle.COLUMN_STYLE);
        new MergeContext().doLayout(graph);
        assertEquals(List.of(0.0, 0.0), corner(root));
        assertEquals(List.of(10.0, 40.0), corner(column.get(0)));
        assertEquals(List.of(10.0, 80.0), corner(column.get(1)));
    }

    @Test
    void aLeafRangeFollowsItsTargetConstraint() {
        Node parent = node(100, 30, 30);
        Node leaf = node(100, 30, 20);
        graph.setLocation(leaf, 100, 50);
        Edge edge = graph.createEdge(parent, leaf);
        DataValueMap sides = DataMaps.createValueMap();
        for (int side : new int[] {-1, 0, 1, 2}) {
            graph.removeDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
            if (side >= 0) {
                sides.set(edge, BendStyle.of((byte) side));
                graph.addDataProvider(EdgeDataKeys.TARGET_SIDE_KEY, sides);
            }
            DataValueMap shapes = DataMaps.createValueMap();
            shapes.set(leaf, new NodeGroup(graph, leaf));
            NodeGroup group = new PortConstraintLayouter().createGroup(shapes, null, graph, leaf, (byte) 0);
            assertEquals(side == 2 ? List.of(80.0, 130.0) : List.of(100.0, 130.0), List.of(group.rangeStart, group.rangeEnd));
        }
        // in a run, the south constraint puts the leaf 20 right of its row place, its edge in from
        // below; the range moves with the parent's subtree
        graph.setLocation(parent, 0, 0);
        graph.createEdge(node(100, 30, 30), parent);
        new MergeContext().doLayout(graph);
        assertEquals(List.of(100.0, 40.0), corner(parent));
        assertEquals(List.of(120.0, 80.0), corner(leaf));
        assertEquals("[115.0,75.0, 100.0,75.0, 100.0,110.0, 135.0,110.0]", graph.getBends(edge).toString());
    }

    @Test
    void splitPutsTheFirstHalfLeftAndRestoresTheTree() {
        Node root = node(0, 30, 30);
        List<Node> row = children(root, 0, 0, 0, 0);
        provider(MergeContext.PLACER_KEY).set(root, new SubtreeMerger());
        new MergeContext().doLayout(graph);
        double centre = graph.getCenterX(root);
        assertTrue(graph.getX(row.get(1)) + 30 < centre && graph.getX(row.get(0)) < graph.getX(row.get(1)));
        assertTrue(graph.getX(row.get(2)) > centre && graph.getX(row.get(3)) > graph.getX(row.get(2)));
        assertEquals(5, graph.nodeCount());
        assertEquals(4, graph.getEdgeArray().length);
        List<Node> targets = new ArrayList<>();
        for (EdgeCursor ec = root.outEdges(); ec.ok(); ec.next()) targets.add(ec.edge().target());
        assertEquals(row, targets);
    }

    @Test
    void childrenFollowTheSketchApartFromCloseOnes() {
        Node root = node(0, 30, 30);
        List<Node> far = children(root, 3000, 1500, 0);
        Node close = children(far.get(2), 900, 0).get(0);
        new MergeContext().doLayout(graph);
        assertTrue(graph.getX(far.get(2)) < graph.getX(far.get(1)) && graph.getX(far.get(1)) < graph.getX(far.get(0)));
        assertEquals(graph.getX(far.get(2)), graph.getX(close));
    }

    @Test
    void anySideIsDrawnLikeNoConstraintAndTheProvidersComeBack() {
        Node root = node(0, 30, 30);
        List<Node> row = children(root, 0, 0);
        DataValueMap sources = provider(EdgeDataKeys.SOURCE_SIDE_KEY);
        DataValueMap targets = provider(EdgeDataKeys.TARGET_SIDE_KEY);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            sources.set(ec.edge(), BendStyle.of((byte) 0));
            targets.set(ec.edge(), BendStyle.of((byte) 0));
        }
        new MergeContext().doLayout(graph);
        assertEquals(List.of(0.0, 40.0), corner(row.get(0)));
        assertEquals(List.of(40.0, 40.0), corner(row.get(1)));
        assertSame(sources, graph.getDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY));
        assertSame(targets, graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY));
    }

    @Test
    void aGraphThatIsNotATreeIsRefused() {
        Node a = node(0, 30, 30);
        Node b = node(0, 30, 30);
        graph.createEdge(a, b);
        graph.createEdge(b, a);
        assertThrows(LayoutException.class, () -> new MergeContext().doLayout(graph));
    }
}
