/*
 * Checks BalloonLayouter against small graphs: graph() builds nodes and edges in one shared
 * DiagramController from "a>b" specs, and run() starts a fresh layouter with "KEY=value" option
 * strings. The helpers then measure the result as center distances, directions in degrees, node
 * boxes and edge polylines. graph() fills the nodes and edges maps as it goes, so a test that
 * rebuilds its graph has to clear the diagram and the node map first, or old names would resolve
 * to removed nodes. Options never carry over between run() calls, but node positions do, so a
 * later run starts from the earlier layout.
 */
package app.balloon;

import app.canvas.AutoEdgeLabelModel;
import app.canvas.AutoNodeLabelModel;
import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.canvas.EdgeLabel;
import app.canvas.NodeLabel;
import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.Node;
import org.junit.jupiter.api.Test;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BalloonLayouterTest {
    private final DiagramController diagram = new DiagramController();
    /**
     * Maps node names to nodes; the size of this map also fixes where node() puts each new node.
     */
    private final Map<String, Node> nodes = new HashMap<>();
    /**
     * Keyed by the whole spec string, such as "a1>b1", so tests fetch a particular edge by the
     * text that created it.
     */
    private final Map<String, Edge> edges = new HashMap<>();

    /** Edges as "a>b"; nodes 30x30, placed one after another on a line unless placed later. */
    private void graph(String... edgeSpecs) {
        for (String spec : edgeSpecs) {
            // A spec without ">" leaves a one-element array and fails on ends[1]; a name may
            // appear in many specs and still maps to one node.
            String[] ends = spec.split(">");
            // Repeating a spec creates a second edge in the diagram but replaces the map entry, so
            // only the newest edge stays reachable by name.
            edges.put(spec, diagram.createEdge(node(ends[0]), node(ends[1])));
        }
    }

    private Node node(String name) {
        // Inside the lambda the new node is not yet in the map, so nodes.size() counts the nodes
        // made before it: the first lands at (0, 0), the third at (100, 14).
        return nodes.computeIfAbsent(name, n -> {
            Node node = diagram.createNode();
            diagram.setLocation(node, 50 * nodes.size(), 7 * nodes.size());
            return node;
        });
    }

    /**
     * Each call builds a new layouter, so an option given to one run does not reach the next;
     * unset options keep the defaults checked in the first test.
     */
    private void run(String... options) {
        BalloonLayouter layouter = new BalloonLayouter();
        // A string without "=" fails on index 1, and set rejects unknown keys and invalid values
        // with IllegalArgumentException, as the first test shows.
        for (String option : options) layouter.getOptions().set(option.split("=")[0], option.split("=")[1]);
        layouter.start(diagram);
    }

    private double distance(String a, String b) {
        // Measures center to center, so the value alone says nothing about the gap between boxes.
        return Math.hypot(diagram.getCenterX(nodes.get(b)) - diagram.getCenterX(nodes.get(a)), diagram.getCenterY(nodes.get(b)) - diagram.getCenterY(nodes.get(a)));
    }

    private double degrees(String from, String to) {
        // atan2 gives the direction from one center to the other in degrees within [-180, 180],
        // taking y as the diagram stores it.
        return Math.toDegrees(Math.atan2(diagram.getCenterY(nodes.get(to)) - diagram.getCenterY(nodes.get(from)),
                diagram.getCenterX(nodes.get(to)) - diagram.getCenterX(nodes.get(from))));
    }

    private static double turn(double degrees) {
        // Folds any angle difference into [-180, 180): 350 gives (350 + 540) % 360 - 180 = -10,
        // and -350 gives 10, so comparisons need no wrap-around handling.
        return ((degrees % 360) + 540) % 360 - 180;
    }

    private Rectangle2D box(String name) {
        Node n = nodes.get(name);
        return new Rectangle2D.Double(diagram.getX(n), diagram.getY(n), diagram.getWidth(n), diagram.getHeight(n));
    }

    private List<DiagramPoint> path(Edge edge) {
        // Starts with the source point so the list runs source, bends in order, target; even with
        // no bends it has two points.
        List<DiagramPoint> points = new ArrayList<>(List.of(diagram.getSourcePoint(edge)));
        // getBends hands back untyped objects, each cast to DiagramPoint.
        for (Object bend : diagram.getBends(edge)) points.add((DiagramPoint) bend);
        points.add(diagram.getTargetPoint(edge));
        return points;
    }

    private boolean overlapsAny() {
        List<String> names = new ArrayList<>(nodes.keySet());
        for (int i = 0; i < names.size(); i++) {
            // Checks each unordered pair once; Rectangle2D.intersects needs shared interior, so
            // boxes that only touch along an edge do not count as overlapping.
            for (int j = i + 1; j < names.size(); j++) if (box(names.get(i)).intersects(box(names.get(j)))) return true;
        }
        return false;
    }

    /**
     * Covers the option set alone, without a graph: section contents, defaults, when the bundling
     * strength is enabled, and which values set refuses.
     */
    @Test
    void optionsHaveTheirSectionsDefaultsRangesAndRule() {
        OptionSet options = new BalloonLayouter().getOptions();
        assertEquals(12, options.getKeys("GENERAL").size());
        assertEquals(List.of("INTEGRATED_EDGE_LABELING", "NODE_LABELING_STYLE"), options.getKeys("LABELING"));
        assertEquals("DIRECTED_ROOT", options.get("ROOT_NODE_POLICY"));
        assertEquals("ROUTE_ORGANIC", options.get("ROUTING_STYLE_FOR_NON_TREE_EDGES"));
        assertEquals(0.99, options.getDouble("EDGE_BUNDLING_STRENGTH"));
        assertFalse(options.getBool("ACT_ON_SELECTION_ONLY"));
        assertTrue(options.getBool("INTEGRATED_EDGE_LABELING"));
        assertEquals("NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION", options.getString("NODE_LABELING_STYLE"));
        assertTrue(options.getInt("MINIMAL_EDGE_LENGTH") >= 10 && options.getInt("MINIMAL_EDGE_LENGTH") <= 400);

        // The bundling strength is enabled only while the non-tree routing style is ROUTE_BUNDLED;
        // switching to another style turns it off again.
        assertFalse(options.isEnabled("EDGE_BUNDLING_STRENGTH"));
        options.set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_BUNDLED");
        assertTrue(options.isEnabled("EDGE_BUNDLING_STRENGTH"));
        options.set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_ORTHOGONAL");
        assertFalse(options.isEnabled("EDGE_BUNDLING_STRENGTH"));

        // The four refusals cover a double outside its range, an unknown enum name, a boolean
        // given as "yes" and a key that does not exist.
        assertThrows(IllegalArgumentException.class, () -> options.set("EDGE_BUNDLING_STRENGTH", "1.5"));
        assertThrows(IllegalArgumentException.class, () -> options.set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_X"));
        assertThrows(IllegalArgumentException.class, () -> options.set("ALLOW_OVERLAPS", "yes"));
        assertThrows(IllegalArgumentException.class, () -> options.set("NO_SUCH_KEY", "1"));
    }

    /**
     * Six leaves around one root must share one radius of at least 40 and sit 60 degrees apart
     * with no boxes overlapping.
     */
    @Test
    void leavesRingTheirRootAtOneDistanceEvenlyApart() {
        graph("r>l1", "r>l2", "r>l3", "r>l4", "r>l5", "r>l6");
        run();
        double d = distance("r", "l1");
        assertTrue(d >= 40);
        List<Double> angles = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            assertEquals(d, distance("r", "l" + i), 1e-6);
            angles.add(degrees("r", "l" + i));
        }
        angles.sort(Comparator.naturalOrder());
        // Only the five inner gaps are checked; with six sorted angles spaced 60 apart, the
        // wrap-around gap is then 360 - 300 = 60 as well.
        for (int i = 1; i < 6; i++) assertEquals(60, angles.get(i) - angles.get(i - 1), 1e-6);
        assertFalse(overlapsAny());
    }

    /**
     * A chain a2>a1>C leads into C, which also starts the chain b1>b2 and the star of W with five
     * leaves. a2 is the only node with no incoming edge, W has the most neighbours (six), and C
     * joins the three branches; the root-policy test expects these three as roots.
     */
    private static final String[] TREE = {"a2>a1", "a1>C", "C>b1", "b1>b2", "C>W", "W>w1", "W>w2", "W>w3", "W>w4", "W>w5"};

    /**
     * Neighbours along an eight-node chain must stay under 100 apart and TREE edges under 200,
     * which a parent spaced by a full disc around each subtree would exceed.
     */
    @Test
    void subtreesKeepClearOfTheirParentByTheirReachNotTheirDisc() {
        graph("p0>p1", "p1>p2", "p2>p3", "p3>p4", "p4>p5", "p5>p6", "p6>p7");
        run();
        for (int i = 1; i < 8; i++) assertTrue(distance("p" + (i - 1), "p" + i) < 100, "p" + i);
        // The maps are cleared with the diagram, so graph(TREE) creates fresh nodes instead of
        // finding removed ones, and node() restarts its positions at (0, 0).
        diagram.clear();
        nodes.clear();
        edges.clear();
        graph(TREE);
        run();
        for (String edge : TREE) assertTrue(distance(edge.split(">")[0], edge.split(">")[1]) < 200, edge);
        assertFalse(overlapsAny());
    }

    /**
     * For each policy the chosen root must be the only node whose box stays where graph() put it,
     * and its neighbours must surround it.
     */
    @Test
    void theRootPolicyChoosesTheRootAndWedgesHoldTheChildren() {
        Map<String, String> roots = Map.of("DIRECTED_ROOT", "a2", "CENTER_ROOT", "C", "WEIGHTED_CENTER_ROOT", "W");
        for (Map.Entry<String, String> policy : roots.entrySet()) {
            diagram.clear();
            // edges is not cleared here; graph(TREE) puts the new edges under the same spec keys,
            // replacing the old ones.
            nodes.clear();
            graph(TREE);
            Map<String, Rectangle2D> before = new HashMap<>();
            nodes.keySet().forEach(n -> before.put(n, box(n)));
            run("ROOT_NODE_POLICY=" + policy.getKey(), "PREFERRED_CHILD_WEDGE=90");
            String root = policy.getValue();
            // Comparing two booleans: the root must keep its exact box and every other node must
            // change it.
            for (String n : nodes.keySet()) assertEquals(n.equals(root), before.get(n).equals(box(n)), policy + " " + n);
            assertFalse(overlapsAny());
            // the root's neighbours leave no half-plane empty; others' children lie within 45 degrees of the way away
            List<Double> around = new ArrayList<>();
            for (Edge e : edges.values()) {
                // Picks the far end of an edge that touches the root, in either direction, or null
                // for edges elsewhere.
                Node other = e.source() == nodes.get(root) ? e.target() : e.target() == nodes.get(root) ? e.source() : null;
                if (other != null) around.add(Math.toDegrees(Math.atan2(diagram.getCenterY(other) - diagram.getCenterY(nodes.get(root)),
                        diagram.getCenterX(other) - diagram.getCenterX(nodes.get(root)))));
            }
            around.sort(Comparator.naturalOrder());
            // The wrap-around gap runs from the largest angle to the smallest: with angles -170
            // and 170 it is 360 - 170 - 170 = 20.
            double widestGap = 360 + around.get(0) - around.get(around.size() - 1);
            for (int i = 1; i < around.size(); i++) widestGap = Math.max(widestGap, around.get(i) - around.get(i - 1));
            // A widest gap under 180 means every half-plane through the root holds a neighbour; a
            // root with a single neighbour cannot meet that and is exempt.
            assertTrue(around.size() == 1 || widestGap < 180, policy.toString());
        }
        // with C as root: W's children face away from C, b2 away from b1
        for (int i = 1; i <= 5; i++) assertTrue(Math.abs(turn(degrees("W", "w" + i) - degrees("C", "W"))) <= 45 + 1e-9);
        assertTrue(Math.abs(turn(degrees("b1", "b2") - degrees("C", "b1"))) <= 45 + 1e-9);
    }

    /**
     * Five option effects in turn: sketch order, chain straightening, overlaps with a short edge
     * length, selection-only layout, and compactness with interleaved rings.
     */
    @Test
    void sketchOrderChainsOverlapsSelectionCompactnessAndInterleaving() {
        graph("r>l0", "r>l1", "r>l2", "r>l3");
        double[][] sketch = {{0, 100}, {100, 0}, {0, -100}, {-100, 0}};
        for (int i = 0; i < 4; i++) diagram.setPosition(nodes.get("l" + i), sketch[i][0], sketch[i][1]);
        diagram.setPosition(nodes.get("r"), 0, 0);
        run("FROM_SKETCH=true");
        // counterclockwise in the sketch: l2, l1, l0, l3 (by angle -90, 0, 90, 180); the same after
        List<String> order = new ArrayList<>(List.of("l0", "l1", "l2", "l3"));
        // Sorting by angle and then rotating until l2 comes first compares the cyclic order only,
        // whichever leaf the layout puts at the smallest angle.
        order.sort(Comparator.comparingDouble(l -> degrees("r", l)));
        while (!order.get(0).equals("l2")) order.add(order.remove(0));
        assertEquals(List.of("l2", "l1", "l0", "l3"), order);

        diagram.clear();
        nodes.clear();
        // A bent chain: y lies off the line through r and x, so the directions r to x and x to y
        // start out different.
        graph("r>x", "x>y");
        diagram.setPosition(nodes.get("r"), 0, 0);
        diagram.setPosition(nodes.get("x"), 100, 0);
        diagram.setPosition(nodes.get("y"), 150, 60);
        run("FROM_SKETCH=true", "STRAIGHTEN_CHAINS=false");
        assertNotEquals(degrees("r", "x"), degrees("x", "y"), 1);
        // This run starts from the previous layout, not the sketch; with straightening the two
        // directions must agree within 1e-6.
        run("FROM_SKETCH=true", "STRAIGHTEN_CHAINS=true");
        assertEquals(degrees("r", "x"), degrees("x", "y"), 1e-6);

        diagram.clear();
        nodes.clear();
        graph(TREE);
        // With overlaps allowed, a minimal edge length of 10 is kept exactly on a2 to a1, even
        // though that pushes boxes into each other.
        run("ALLOW_OVERLAPS=true", "MINIMAL_EDGE_LENGTH=10");
        assertTrue(overlapsAny());
        assertEquals(10, distance("a2", "a1"), 1e-6);

        // W and w1 to w3 are selected; the following layout may move only w1, w2 and w3, while W,
        // though selected, keeps its box like every unselected node.
        diagram.setSelected(nodes.get("W"), true);
        for (int i = 1; i <= 3; i++) diagram.setSelected(nodes.get("w" + i), true);
        Map<String, Rectangle2D> before = new HashMap<>();
        nodes.keySet().forEach(n -> before.put(n, box(n)));
        run("ACT_ON_SELECTION_ONLY=true");
        for (String n : nodes.keySet()) assertEquals(!n.matches("w[123]"), before.get(n).equals(box(n)), n);

        diagram.clear();
        nodes.clear();
        // Eight leaves: a higher compactness factor pulls them closer, and interleaving splits
        // them into two rings, odd-numbered leaves at l1's radius inside, even-numbered at l2's
        // radius outside, with the inner ring tighter still.
        graph("r>l1", "r>l2", "r>l3", "r>l4", "r>l5", "r>l6", "r>l7", "r>l8");
        run("COMPACTNESS_FACTOR=0.1");
        double loose = distance("r", "l1");
        run("COMPACTNESS_FACTOR=0.9");
        double tight = distance("r", "l1");
        assertTrue(tight < loose);
        run("COMPACTNESS_FACTOR=0.9", "PLACE_CHILDREN_INTERLEAVED=true");
        assertTrue(distance("r", "l1") < tight);
        assertTrue(distance("r", "l2") > distance("r", "l1"));
        for (int i = 3; i <= 8; i++) assertEquals(distance("r", i % 2 == 1 ? "l1" : "l2"), distance("r", "l" + i), 1e-6);
        assertFalse(overlapsAny());
    }

    /**
     * Segment 1 leaves the source and the last segment enters the target, so with ownEnd both are
     * skipped for the edge's own end nodes; a path without bends then has no segment left to
     * check.
     */
    private static boolean crossesOtherBox(List<DiagramPoint> path, Rectangle2D box, boolean ownEnd) {
        for (int i = 1; i < path.size(); i++) {
            boolean endPiece = i == 1 || i == path.size() - 1;
            if (ownEnd && endPiece) continue;
            if (box.intersectsLine(new Line2D.Double(path.get(i - 1).x, path.get(i - 1).y, path.get(i).x, path.get(i).y))) return true;
        }
        return false;
    }

    /**
     * Every node box must stay clear of the path; for the edge's two end nodes only the inner
     * segments count.
     */
    private void assertRoutedAround(Edge edge) {
        List<DiagramPoint> path = path(edge);
        for (String n : nodes.keySet()) {
            Node node = nodes.get(n);
            assertFalse(crossesOtherBox(path, box(n), node == edge.source() || node == edge.target()), n);
        }
    }

    @Test
    void nonTreeEdgesTakeTheirRoutingStyle() {
        graph("r>a", "r>b", "a>a1", "a>a2", "b>b1", "b>b2", "a1>b1");
        Edge extra = edges.get("a1>b1");
        run("ROUTING_STYLE_FOR_NON_TREE_EDGES=ROUTE_STRAIGHTLINE");
        assertTrue(diagram.getBends(extra).isEmpty());

        run("ROUTING_STYLE_FOR_NON_TREE_EDGES=ROUTE_ORGANIC");
        assertFalse(diagram.getBends(extra).isEmpty());
        assertRoutedAround(extra);

        run("ROUTING_STYLE_FOR_NON_TREE_EDGES=ROUTE_ORTHOGONAL");
        assertRoutedAround(extra);
        List<DiagramPoint> path = path(extra);
        for (int i = 1; i < path.size(); i++) assertTrue(path.get(i).x == path.get(i - 1).x || path.get(i).y == path.get(i - 1).y, path.toString());

        // Bundling at strength 0 leaves the edge straight, so the strength, not the style alone,
        // produces the bends.
        run("ROUTING_STYLE_FOR_NON_TREE_EDGES=ROUTE_BUNDLED", "EDGE_BUNDLING_STRENGTH=0");
        assertTrue(diagram.getBends(extra).isEmpty());
        // A second non-tree edge a2>b2, so there are two edges to bundle.
        graph("a2>b2");
        Edge second = edges.get("a2>b2");
        run("ROUTING_STYLE_FOR_NON_TREE_EDGES=ROUTE_BUNDLED", "EDGE_BUNDLING_STRENGTH=0.99");
        // the straight lines cross at the root; bundled, both run by a and by b
        for (double share : new double[] {0.25, 0.75}) {
            DiagramPoint p1 = AutoEdgeLabelModel.pointAt(path(extra), share);
            DiagramPoint p2 = AutoEdgeLabelModel.pointAt(path(second), share);
            DiagramPoint s1 = AutoEdgeLabelModel.pointAt(List.of(diagram.getSourcePoint(extra), diagram.getTargetPoint(extra)), share);
            DiagramPoint s2 = AutoEdgeLabelModel.pointAt(List.of(diagram.getSourcePoint(second), diagram.getTargetPoint(second)), share);
            assertTrue(Math.hypot(p1.x - p2.x, p1.y - p2.y) < Math.hypot(s1.x - s2.x, s1.y - s2.y) / 2);
        }
        // Bundling only touches the two non-tree edges; every tree edge stays without bends.
        for (Map.Entry<String, Edge> e : edges.entrySet()) {
            if (e.getValue() != extra && e.getValue() != second) assertTrue(diagram.getBends(e.getValue()).isEmpty(), e.getKey());
        }
    }

    @Test
    void labelsGetModelsAndPlacesByStyle() {
        graph("r>a", "a>leaf");
        EdgeLabel onEdge = new EdgeLabel("edge");
        EdgeLabel freeEdge = new EdgeLabel("free");
        FreeformEdgeLabelModel freeEdgeModel = new FreeformEdgeLabelModel();
        freeEdge.setLabelModel(freeEdgeModel, new DiagramPoint(5, 5));
        diagram.getRealizer(edges.get("r>a")).addLabel(onEdge);
        diagram.getRealizer(edges.get("r>a")).addLabel(freeEdge);
        DiagramNode leaf = diagram.getRealizer(nodes.get("leaf"));
        leaf.setLabelText("leaf");
        NodeLabel free = new NodeLabel("free");
        FreeformNodeLabelModel freeModel = new FreeformNodeLabelModel();
        free.setLabelModel(freeModel, new DiagramPoint(0, 20));
        diagram.getRealizer(nodes.get("a")).addLabel(free);

        run("NODE_LABELING_STYLE=NODE_LABELING_STYLE_RAYLIKE_LEAVES");
        assertInstanceOf(AutoEdgeLabelModel.class, onEdge.getLabelModel());
        Rectangle2D edgeBox = onEdge.getBounds();
        // The plain edge label is centred on the point pointAt gives for share 0.5 of the edge
        // path.
        DiagramPoint middle = AutoEdgeLabelModel.pointAt(path(edges.get("r>a")), 0.5);
        assertEquals(middle.x, edgeBox.getCenterX(), 1e-6);
        assertEquals(middle.y, edgeBox.getCenterY(), 1e-6);
        assertSame(freeEdgeModel, freeEdge.getLabelModel());
        assertSame(freeModel, free.getLabelModel());
        // the leaf's label lies beyond it on the ray from its parent
        assertInstanceOf(AutoNodeLabelModel.class, leaf.getLabel().getLabelModel());
        Rectangle2D label = leaf.getLabelBounds(0);
        double ray = degrees("a", "leaf");
        // Direction from the leaf's center to its label's center, compared with the ray from a
        // through turn so that -180 and 180 count as equal.
        double toLabel = Math.toDegrees(Math.atan2(label.getCenterY() - leaf.getCenterY(), label.getCenterX() - leaf.getCenterX()));
        assertEquals(0, turn(toLabel - ray), 1e-6);
        assertFalse(label.intersects(box("leaf")));
        // The label lies farther from a than the leaf does, so it sits past the leaf rather than
        // between it and a.
        assertTrue(Math.hypot(label.getCenterX() - diagram.getCenterX(nodes.get("a")), label.getCenterY() - diagram.getCenterY(nodes.get("a"))) > distance("a", "leaf"));

        run("NODE_LABELING_STYLE=NODE_LABELING_STYLE_HORIZONTAL");
        label = leaf.getLabelBounds(0);
        // Horizontal style puts the label wholly right of the leaf's box and level with its
        // center.
        assertTrue(label.getMinX() > box("leaf").getMaxX());
        assertEquals(leaf.getCenterY(), label.getCenterY(), 1e-6);

        // The parameter left by the horizontal run; considering the current position must keep
        // that same object, not compute a new one.
        Object parameter = leaf.getLabel().getModelParameter();
        run("NODE_LABELING_STYLE=NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION");
        assertSame(parameter, leaf.getLabel().getModelParameter());
    }
}
