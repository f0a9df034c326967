/*
 * Exercises FamilyTreeLayouter on a small genealogy graph in which two partners link into a family
 * node, which links on to two children, with each node's role read from a value map registered
 * under FAMILY_TYPE_KEY. Every test starts from the same five-node graph built by the field
 * initializers and the constructor. The tests then check row spacing, vertical order, anchors,
 * layout modes, alignment, the core-layouter hook, the refusal of malformed graphs and the
 * handling of a user group. Helpers measure right edges and the two gaps beside the family node.
 */
package layout.genealogy;

import app.geom.Bounds;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.CoreLayouter;
import app.layout.EdgeDataKeys;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeDataKeys;
import app.util.DataMaps;
import diagram.layout.LayoutContext;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FamilyTreeLayouterTest {
    private final LayoutGraph graph = new LayoutGraph();
    /**
     * graph and types must be declared above the node fields, because field initializers run in
     * textual order and node() uses both.
     */
    private final DataValueMap types = DataMaps.createValueMap();
    private final Node father = node(FamilyTreeLayouter.MALE_VALUE);
    private final Node mother = node(FamilyTreeLayouter.FEMALE_VALUE);
    private final Node family = node(FamilyTreeLayouter.FAMILY_VALUE);
    private final Node c1 = node(FamilyTreeLayouter.MALE_VALUE);
    private final Node c2 = node(FamilyTreeLayouter.FEMALE_VALUE);
    /**
     * Edges from the family to each child, kept so that anchors and bends can be read after a
     * layout.
     */
    private final Edge child1;
    private final Edge child2;

    /**
     * Registers the role map, then wires the partners' edges into the family node and the family's
     * edges out to both children.
     */
    FamilyTreeLayouterTest() {
        graph.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
        graph.createEdge(father, family);
        graph.createEdge(mother, family);
        child1 = graph.createEdge(family, c1);
        child2 = graph.createEdge(family, c2);
    }

    private Node node(String type) {
        Node node = graph.createNode();
        types.set(node, type);
        return node;
    }

    /**
     * Right edge of a node's box: x plus width.
     */
    private double right(Node n) {
        return graph.getX(n) + graph.getWidth(n);
    }

    /** The gaps in the row of the partners and the family, which stands between them. */
    private List<Double> rowGaps() {
        // The partners may come out in either order, so the left one is found by x before the gaps
        // are measured.
        Node left = graph.getX(father) < graph.getX(mother) ? father : mother;
        Node other = left == father ? mother : father;
        return List.of(graph.getX(family) - right(left), graph.getX(other) - right(family));
    }

    @Test
    void aFamilyStandsInARowAboveItsChildren() {
        FamilyTreeLayouter layouter = new FamilyTreeLayouter();
        assertTrue(layouter.isValidFamilyGraph(graph));
        layouter.doLayout(graph);
        // With the default spacing, the family node has a gap of 30 on each side.
        assertEquals(List.of(30.0, 30.0), rowGaps());
        assertEquals(graph.getY(father), graph.getY(mother));
        // Children sit 90 below the partners' y in the default layout.
        assertEquals(graph.getY(father) + 90, graph.getY(c1));
        // The source anchor of the first child edge must be (0, 15) and the target anchor of the
        // second (0, -15); both are compared through their string forms.
        assertEquals("0.0,15.0 0.0,-15.0", graph.getSourceAnchor(child1) + " " + graph.getTargetAnchor(child2));
        assertTrue(graph.getBends(child1).size() + graph.getBends(child2).size() > 0);
        // The layout adds no helper nodes, and the loop below checks that it leaves no data
        // provider behind under the edge, grouping or core-layouter keys.
        assertEquals(5, graph.nodeCount());
        for (Object key : List.of(EdgeDataKeys.childEdgeKey, EdgeDataKeys.spouseEdgeKey, EdgeDataKeys.SOURCE_SIDE_KEY,
                EdgeDataKeys.TARGET_SIDE_KEY, NodeDataKeys.groupRootKey, NodeDataKeys.groupIdKey, NodeDataKeys.anchorKey,
                NodeDataKeys.boundsKey, LayoutContext.coreLayouterKey)) {
            assertNull(graph.getDataProvider(key), key.toString());
        }
        // Straight edges drop every bend, and a node spacing of 50 widens both row gaps from 30 to
        // 50.
        layouter.setStraightEdges(true);
        layouter.setNodeSpacing(50);
        layouter.doLayout(graph);
        assertTrue(graph.getBends(child1).isEmpty() && graph.getBends(child2).isEmpty());
        assertEquals(List.of(50.0, 50.0), rowGaps());
    }

    @Test
    void childrenStandBelowTheirFamilyAndChildEdgesPassNoNode() {
        // grandparents with family f0 and seven married children c_i, each with one child g_i
        List<Node> families = new ArrayList<>(List.of(family));
        // c2 is removed so that c1 is the only child before six more are added; each pass gives
        // one first-generation child its own family with a female partner and one male child.
        graph.removeNode(c2);
        for (int i = 0; i < 7; i++) {
            // The first pass reuses c1, which is already linked to the family, so only later
            // children need a new edge.
            Node child = i == 0 ? c1 : node(FamilyTreeLayouter.MALE_VALUE);
            if (i > 0) graph.createEdge(family, child);
            Node own = node(FamilyTreeLayouter.FAMILY_VALUE);
            graph.createEdge(child, own);
            graph.createEdge(node(FamilyTreeLayouter.FEMALE_VALUE), own);
            graph.createEdge(own, node(FamilyTreeLayouter.MALE_VALUE));
            families.add(own);
        }
        new FamilyTreeLayouter().doLayout(graph);
        for (Node f : families) {
            // The bounds start at the extremes, so the first child sets both low and high.
            double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (app.graph.NodeCursor nc = f.successors(); nc.ok(); nc.next()) {
                low = Math.min(low, graph.getCenterX(nc.node()));
                high = Math.max(high, graph.getCenterX(nc.node()));
            }
            // Each family node must be centred over its children within a tenth of their spread,
            // but never less than 1; with a single child, low equals high and the tolerance is 1.
            assertEquals(graph.getCenterX(f), (low + high) / 2, Math.max(1, (high - low) / 10));
            for (app.graph.EdgeCursor ec = f.outEdges(); ec.ok(); ec.next()) {
                // The edge's route as a polyline: source point, then bends, then target point.
                List<Object> path = new ArrayList<>(List.of(graph.getSourcePoint(ec.edge())));
                path.addAll(graph.getBends(ec.edge()));
                path.add(graph.getTargetPoint(ec.edge()));
                for (int i = 1; i < path.size(); i++) {
                    app.geom.DiagramPoint p = (app.geom.DiagramPoint) path.get(i - 1), q = (app.geom.DiagramPoint) path.get(i);
                    java.awt.geom.Line2D piece = new java.awt.geom.Line2D.Double(p.x, p.y, q.x, q.y);
                    for (app.graph.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                        // Each box is shrunk by half a unit per side, so a segment that only
                        // touches a node's border, as it does at its own end nodes, does not count
                        // as crossing it.
                        java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(graph.getX(nc.node()) + 0.5,
                                graph.getY(nc.node()) + 0.5, graph.getWidth(nc.node()) - 1, graph.getHeight(nc.node()) - 1);
                        assertFalse(piece.intersects(box), piece.getP1() + "-" + piece.getP2());
                    }
                }
            }
        }
    }

    @Test
    void modesAlignmentAndTheCoreLayouterShapeTheRun() {
        FamilyTreeLayouter first = new FamilyTreeLayouter();
        // MODE_1 keeps the children in creation order from left to right and puts the family node
        // below both partners.
        first.setLayoutMode(FamilyTreeLayouter.MODE_1);
        first.doLayout(graph);
        assertTrue(graph.getX(c1) < graph.getX(c2));
        assertTrue(graph.getY(family) > graph.getY(father) && graph.getY(family) > graph.getY(mother));
        FamilyTreeLayouter third = new FamilyTreeLayouter();
        // MODE_3 on the same graph reverses the children's order.
        third.setLayoutMode(FamilyTreeLayouter.MODE_3);
        third.doLayout(graph);
        assertTrue(graph.getX(c2) < graph.getX(c1));

        // Resizing the mother to 30 by 60 lets the partners differ in height, so equal y values
        // show that ALIGN_START lines up the top edges of the partners and the family node.
        graph.setSize(mother, 30, 60);
        FamilyTreeLayouter start = new FamilyTreeLayouter();
        start.setAlignment(FamilyTreeLayouter.ALIGN_START);
        start.doLayout(graph);
        assertEquals(graph.getY(father), graph.getY(mother));
        assertEquals(graph.getY(father), graph.getY(family));

        List<LayoutGraph> runs = new ArrayList<>();
        FamilyTreeLayouter custom = new FamilyTreeLayouter();
        // A stub core layouter records each graph it is handed and moves nothing; the test only
        // checks that the layouter delegated to it at least once.
        custom.setCoreLayouter(new CoreLayouter() {
            public boolean canLayout(LayoutGraph g) {
                return true;
            }

            public void doLayout(LayoutGraph g) {
                runs.add(g);
            }
        });
        custom.doLayout(graph);
        assertFalse(runs.isEmpty());
    }

    @Test
    void graphsThatAreNoFamilyTreeAreRefused() {
        FamilyTreeLayouter layouter = new FamilyTreeLayouter();
        // Without the role map, doLayout throws IllegalStateException naming the missing key,
        // while isValidFamilyGraph returns false instead of throwing.
        LayoutGraph untyped = new LayoutGraph();
        untyped.createNode();
        IllegalStateException missing = assertThrows(IllegalStateException.class, () -> layouter.doLayout(untyped));
        assertEquals("DataProvider " + FamilyTreeLayouter.FAMILY_TYPE_KEY + " is not registered to the graph.", missing.getMessage());
        assertFalse(layouter.isValidFamilyGraph(untyped));

        // An edge between two individuals breaks the alternation of person and family nodes; it is
        // removed again before the next case.
        Edge direct = graph.createEdge(c1, c2);
        assertFalse(layouter.isValidFamilyGraph(graph));
        assertEquals("Direct link between two individuals", assertThrows(LayoutException.class, () -> layouter.doLayout(graph)).getMessage());
        graph.removeEdge(direct);
        Node other = node(FamilyTreeLayouter.FAMILY_VALUE);
        // An edge from one family node to another is the second refused pattern.
        graph.createEdge(family, other);
        assertFalse(layouter.isValidFamilyGraph(graph));
        assertEquals("Direct link between two family nodes", assertThrows(LayoutException.class, () -> new FamilyTreeLayouter().doLayout(graph)).getMessage());
    }

    @Test
    void aUserGroupHoldsThePartnersAndItsEdgeIsStraight() {
        // The group node is marked as a group root and given anchor id "G", both partners carry
        // "G" as their group id, and the group has insets of 10 on every side.
        Node group = graph.createNode();
        DataValueMap roots = DataMaps.createValueMap();
        DataValueMap ids = DataMaps.createValueMap();
        DataValueMap anchors = DataMaps.createValueMap();
        DataValueMap insets = DataMaps.createValueMap();
        roots.setBool(group, true);
        anchors.set(group, "G");
        ids.set(father, "G");
        ids.set(mother, "G");
        insets.set(group, new Bounds(10, 10, 10, 10));
        List<Object> keys = List.of(NodeDataKeys.groupRootKey, NodeDataKeys.groupIdKey, NodeDataKeys.anchorKey, NodeDataKeys.boundsKey);
        List<DataSource> providers = List.of(roots, ids, anchors, insets);
        for (int i = 0; i < 4; i++) graph.addDataProvider(keys.get(i), providers.get(i));
        // The edge from the group to a child gets a bend at (5, 5) beforehand, so an empty bend
        // list after the layout shows that it was straightened.
        Edge cross = graph.createEdge(group, c1);
        graph.getPathBuilder(cross).appendPoint(5, 5);
        new FamilyTreeLayouter().doLayout(graph);
        Node left = graph.getX(father) < graph.getX(mother) ? father : mother;
        Node other = left == father ? mother : father;
        // The group box must enclose both partners plus 10 on each side; its bottom is the
        // mother's y plus 40, which covers her height and the bottom inset.
        assertEquals(List.of(graph.getX(left) - 10, graph.getY(father) - 10, right(other) + 10, graph.getY(mother) + 40),
                List.of(graph.getX(group), graph.getY(group), right(group), graph.getY(group) + graph.getHeight(group)));
        // Each grouping provider must be the same instance that was registered, and the group node
        // stays as the sixth node.
        for (int i = 0; i < 4; i++) assertSame(providers.get(i), graph.getDataProvider(keys.get(i)));
        assertTrue(graph.getBends(cross).isEmpty());
        assertEquals(6, graph.nodeCount());

        // a refused graph keeps its grouping data, its group node and its cross edge
        graph.createEdge(c1, c2);
        assertThrows(LayoutException.class, () -> new FamilyTreeLayouter().doLayout(graph));
        for (int i = 0; i < 4; i++) assertSame(providers.get(i), graph.getDataProvider(keys.get(i)));
        assertEquals(6, graph.nodeCount());
        assertTrue(graph.contains(cross) && graph.contains(group));
    }
}
