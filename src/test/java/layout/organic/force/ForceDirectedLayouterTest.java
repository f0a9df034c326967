/*
 * Tests ForceDirectedLayouter on small generated graphs: open paths, closed rings and a seven-node
 * binary tree. Helpers read centre distances, box overlap and flattened x,y lists, so results can
 * be compared between runs. The tests cover repeatability, edges that are shorter than the
 * distances between unlinked pairs, odd inputs, output restrictions that keep boxes inside a
 * shape, grouping with free and fixed members, per-edge length data and the quality presets of
 * LayoutSettings.
 */
package layout.organic.force;

import app.graph.DataValueMap;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeDataKeys;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ForceDirectedLayouterTest {
    /**
     * Builds n nodes of 30 by 30 and joins them in creation order; closed adds an edge from the
     * last node back to the first, so a closed ring needs n of at least 1.
     */
    private static LayoutGraph ring(int n, boolean closed) {
        LayoutGraph graph = new LayoutGraph();
        Node[] nodes = new Node[n];
        for (int i = 0; i < n; i++) {
            nodes[i] = graph.createNode();
            graph.setSize(nodes[i], 30, 30);
        }
        for (int i = 0; i + 1 < n; i++) graph.createEdge(nodes[i], nodes[i + 1]);
        if (closed) graph.createEdge(nodes[n - 1], nodes[0]);
        return graph;
    }

    /** A binary tree of seven 30x20 nodes. */
    private static LayoutGraph tree() {
        LayoutGraph graph = new LayoutGraph();
        Node[] nodes = new Node[7];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = graph.createNode();
            graph.setSize(nodes[i], 30, 20);
            // Node i hangs under node (i - 1) / 2, the binary heap layout: nodes 1 and 2 under 0,
            // 3 and 4 under 1, and 5 and 6 under 2.
            if (i > 0) graph.createEdge(nodes[(i - 1) / 2], nodes[i]);
        }
        return graph;
    }

    private static double distance(LayoutGraph g, Node a, Node b) {
        return Math.hypot(g.getCenterX(a) - g.getCenterX(b), g.getCenterY(a) - g.getCenterY(b));
    }

    /**
     * The comparisons are strict, so boxes that only share a border do not count as overlapping.
     */
    private static boolean overlap(LayoutGraph g, Node a, Node b) {
        return g.getX(a) < g.getX(b) + g.getWidth(b) && g.getX(b) < g.getX(a) + g.getWidth(a)
                && g.getY(a) < g.getY(b) + g.getHeight(b) && g.getY(b) < g.getY(a) + g.getHeight(a);
    }

    private static List<Node> nodes(LayoutGraph g) {
        List<Node> list = new ArrayList<>();
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) list.add(nc.node());
        return list;
    }

    /**
     * Flattens the positions into x0, y0, x1, y1 and so on in the graph's node order, so two
     * graphs built the same way compare element by element.
     */
    private static List<Double> positions(LayoutGraph g) {
        List<Double> list = new ArrayList<>();
        for (Node n : nodes(g)) {
            list.add(g.getX(n));
            list.add(g.getY(n));
        }
        return list;
    }

    private static void assertNoOverlap(LayoutGraph graph) {
        List<Node> n = nodes(graph);
        for (int i = 0; i < n.size(); i++) {
            for (int j = i + 1; j < n.size(); j++) {
                assertFalse(overlap(graph, n.get(i), n.get(j)), n.get(i) + " overlaps " + n.get(j));
            }
        }
    }

    @Test
    void pathAndCycleGetSpringLengthEdgesWithoutOverlapAndRepeatably() {
        for (boolean cycle : new boolean[]{false, true}) {
            // Two identically built graphs, each laid out by its own layouter instance, must end
            // at exactly equal coordinates.
            LayoutGraph graph = cycle ? ring(6, true) : ring(4, false);
            LayoutGraph again = cycle ? ring(6, true) : ring(4, false);
            new ForceDirectedLayouter().doLayout(graph);
            new ForceDirectedLayouter().doLayout(again);
            assertEquals(positions(graph), positions(again));
            assertNoOverlap(graph);
            Set<Set<Node>> adjacent = new HashSet<>();
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                adjacent.add(Set.of(ec.edge().source(), ec.edge().target()));
                // The centres at the two ends of every edge must lie less than 150 apart.
                assertTrue(distance(graph, ec.edge().source(), ec.edge().target()) < 150);
            }
            double near = 0, far = 0;
            List<Node> n = nodes(graph);
            for (int i = 0; i < n.size(); i++) {
                for (int j = i + 1; j < n.size(); j++) {
                    double d = distance(graph, n.get(i), n.get(j));
                    // near is the mean centre distance over edges and far the mean over all other
                    // pairs; the closed ring of 6 has 15 pairs, 6 of them edges, so far divides by
                    // 9, while the path of 4 has 6 pairs and divides by 3.
                    if (adjacent.contains(Set.of(n.get(i), n.get(j)))) near += d / adjacent.size();
                    else far += d / (n.size() * (n.size() - 1) / 2 - adjacent.size());
                }
            }
            assertTrue(near < far, near + " " + far);
        }
    }

    @Test
    void oddGraphsAreLaidOutAndAnEmptyOneIsRefused() {
        ForceDirectedLayouter layouter = new ForceDirectedLayouter();
        // An empty graph is refused through canLayout, while a lone node keeps the location 7, 9
        // it was given.
        assertFalse(layouter.canLayout(new LayoutGraph()));
        LayoutGraph single = new LayoutGraph();
        single.setLocation(single.createNode(), 7, 9);
        layouter.doLayout(single);
        assertEquals(List.of(7.0, 9.0), positions(single));

        LayoutGraph graph = ring(3, true); // one component, a second one below, and a self-loop
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.createEdge(a, b);
        // The self-loop on a joins a second, two-node component that has default node sizes.
        graph.createEdge(a, a);
        layouter.doLayout(graph);
        assertNoOverlap(graph);
        // No coordinate may come out NaN or infinite.
        assertTrue(positions(graph).stream().allMatch(Double::isFinite));
    }

    /**
     * Applies one restriction to a fresh layouter, lays out the tree and tests all four corners of
     * every node box against the shape, not only the centres.
     */
    private static void assertInside(String shape, Consumer<ForceDirectedLayouter> restriction, Predicate<double[]> inside) {
        LayoutGraph graph = tree();
        ForceDirectedLayouter layouter = new ForceDirectedLayouter();
        restriction.accept(layouter);
        layouter.doLayout(graph);
        for (Node n : nodes(graph)) {
            double[][] corners = {{graph.getX(n), graph.getY(n)}, {graph.getX(n) + graph.getWidth(n), graph.getY(n)},
                    {graph.getX(n), graph.getY(n) + graph.getHeight(n)},
                    {graph.getX(n) + graph.getWidth(n), graph.getY(n) + graph.getHeight(n)}};
            for (double[] corner : corners) {
                assertTrue(inside.test(corner), shape + ": " + n + " at " + corner[0] + "," + corner[1]);
            }
        }
    }

    private static boolean inEllipse(double[] p, double cx, double cy, double rx, double ry) {
        // Scales the offsets by the radii, so a point is inside when dx² + dy² is at most 1, with
        // 1e-9 of slack for rounding.
        double dx = (p[0] - cx) / rx, dy = (p[1] - cy) / ry;
        return dx * dx + dy * dy <= 1 + 1e-9;
    }

    /**
     * Wraps a force in a SCOPE_ALL parameter with the value 10, the form in which these tests hand
     * forces to addForce.
     */
    private static ForceParameter weighted(Force force) {
        ForceParameter parameter = new ForceParameter(force, ForceParameter.SCOPE_ALL, 0, 1);
        parameter.setValue(10);
        return parameter;
    }

    @Test
    void everyOutputRestrictionKeepsTheNodesInsideItsShape() {
        // The box test allows 1e-9 of rounding slack on each side.
        assertInside("box", l -> l.addInitialStep(new Centering(new Rectangle2D.Double(0, 0, 150, 120))),
                p -> p[0] >= -1e-9 && p[1] >= -1e-9 && p[0] <= 150 + 1e-9 && p[1] <= 120 + 1e-9);
        // The test treats RectangleConstraint(0, 0, 120, 80) as an ellipse around the origin with
        // radii 120 and 80.
        assertInside("ellipse", l -> l.addStepRunner(new RectangleConstraint(0, 0, 120, 80)),
                p -> inEllipse(p, 0, 0, 120, 80));
        // The same NodeBounds object serves both as a weighted force and as an initial step, and
        // it is checked against its plain 300 by 200 box.
        NodeBounds roundedRectangle = new NodeBounds(0, 0, 300, 200, 20);
        assertInside("rounded rectangle", l -> {
            l.addForce(weighted(roundedRectangle));
            l.addInitialStep(roundedRectangle);
        }, p -> p[0] >= 0 && p[1] >= 0 && p[0] <= 300 && p[1] <= 200);
        // Every box corner must lie within 200 of the origin. In the next case the limit applies
        // to node centres, so its check widens the radii by half a node, 15 and 10, for the 30 by
        // 20 tree nodes.
        assertInside("circle", l -> l.addForce(weighted(new MaxDistanceForce(new Point3(0, 0, 0), 200))),
                p -> Math.hypot(p[0], p[1]) <= 200);
        // the limit ellipse of the node centres: 150 across and 100 up and down, soft over its last 40
        assertInside("elliptic limit", l -> l.addForce(weighted(new DistanceLimitForce(new Point3(0, 0, 0), 40, 150, 100))),
                p -> inEllipse(p, 0, 0, 150 + 15, 100 + 10));
    }

    @Test
    void groupsHoldTheirMembersAndFixedGroupsKeepThem() {
        // Runs once with a free group and once with a fixed group; a, b and c belong to group G, d
        // and e stay outside it, and the five nodes form one cycle.
        for (boolean fixed : new boolean[]{false, true}) {
            LayoutGraph graph = new LayoutGraph();
            Node group = graph.createNode();
            Node a = graph.createNode(), b = graph.createNode(), c = graph.createNode();
            Node d = graph.createNode(), e = graph.createNode();
            for (Node n : List.of(a, b, c, d, e)) graph.setSize(n, 30, 30);
            graph.setLocation(a, 0, 0);
            graph.setLocation(b, 40, 0);
            graph.setLocation(c, 0, 40);
            graph.setLocation(group, -10, -10);
            // The group box runs from -10 to 80 on each axis and so encloses the members' starting
            // boxes, which span 0 to 70.
            graph.setSize(group, 90, 90);
            graph.createEdge(a, b);
            graph.createEdge(b, c);
            graph.createEdge(c, d);
            graph.createEdge(d, e);
            graph.createEdge(e, a);
            // The group node carries id G and the group flag, and each member names G as its group
            // id.
            DataValueMap ids = DataMaps.createValueMap(), parents = DataMaps.createValueMap(), groups = DataMaps.createValueMap();
            ids.set(group, "G");
            groups.set(group, true);
            for (Node n : List.of(a, b, c)) parents.set(n, "G");
            graph.addDataProvider(NodeDataKeys.anchorKey, ids);
            graph.addDataProvider(NodeDataKeys.groupIdKey, parents);
            graph.addDataProvider(NodeDataKeys.groupRootKey, groups);
            ForceDirectedLayouter layouter = new ForceDirectedLayouter();
            if (fixed) {
                // Fixed mode reuses the group flag map as the fixed-group data, so every group
                // root is also fixed.
                graph.addDataProvider(FixedGroupingConfigurator.fixedGroupKey, groups);
                layouter.addListener(new FixedGroupingConfigurator());
            }
            layouter.doLayout(graph);
            for (Node member : List.of(a, b, c)) {
                assertTrue(graph.getX(member) >= graph.getX(group) - 1e-9 && graph.getY(member) >= graph.getY(group) - 1e-9
                        && graph.getX(member) + 30 <= graph.getX(group) + graph.getWidth(group) + 1e-9
                        && graph.getY(member) + 30 <= graph.getY(group) + graph.getHeight(group) + 1e-9, member + " outside its group");
            }
            // The outside nodes d and e must end clear of the group box.
            assertFalse(overlap(graph, group, d) || overlap(graph, group, e));
            if (fixed) {
                // A fixed group keeps its members exactly at their starting corners.
                assertEquals(List.of(0.0, 0.0, 40.0, 0.0, 0.0, 40.0),
                        List.of(graph.getX(a), graph.getY(a), graph.getX(b), graph.getY(b), graph.getX(c), graph.getY(c)));
            }
        }
    }

    @Test
    void aGroupOfNoSizeLeavesItsMembersAtFinitePlaces() {
        // A zero-size group holding all three path nodes must still leave every coordinate finite.
        LayoutGraph graph = ring(3, false);
        Node group = graph.createNode();
        graph.setSize(group, 0, 0);
        DataValueMap ids = DataMaps.createValueMap(), parents = DataMaps.createValueMap(), groups = DataMaps.createValueMap();
        ids.set(group, "G");
        groups.set(group, true);
        for (Node n : nodes(graph)) if (n != group) parents.set(n, "G");
        graph.addDataProvider(NodeDataKeys.anchorKey, ids);
        graph.addDataProvider(NodeDataKeys.groupIdKey, parents);
        graph.addDataProvider(NodeDataKeys.groupRootKey, groups);
        new ForceDirectedLayouter().doLayout(graph);
        for (double p : positions(graph)) assertTrue(Double.isFinite(p), positions(graph).toString());
    }

    @Test
    void edgeLengthDataSetsAnEdgesSpringAndIsPutBack() {
        LayoutGraph graph = ring(3, false);
        // Walks the path from the first node, a to b to c, through each node's first outgoing
        // edge.
        Node a = graph.nodes().node(), b = a.outEdges().edge().target();
        Node c = b.outEdges().edge().target();
        app.graph.EdgeMap lengths = graph.createEdgeMap();
        // Only the b-c edge gets a length of 300; the a-b edge has no entry.
        lengths.setInt(b.outEdges().edge(), 300);
        graph.addDataProvider(ForceDirectedLayouter.LENGTH_KEY, lengths);
        new ForceDirectedLayouter().doLayout(graph);
        // The longer spring must show as b and c ending more than twice as far apart as a and b.
        assertTrue(distance(graph, b, c) > 2 * distance(graph, a, b));
        // Identity check: the caller's own map must still be the one registered after the run.
        assertTrue(graph.getDataProvider(ForceDirectedLayouter.LENGTH_KEY) == lengths);
    }

    @Test
    void qualityPresetsInstallWeightedForces() {
        LayoutSettings settings = new LayoutSettings();
        // Quality 0.75 gives 3 gap steps, 3 margin steps and a maximum length of 0.1; quality 0
        // gives 1, 1 and 0.0.
        settings.setQuality(0.75);
        assertEquals(List.of(3, 3, 0.1), List.of(settings.getGapSteps(), settings.getMarginSteps(), settings.getMaxLength()));
        settings.setQuality(0);
        assertEquals(List.of(1, 1, 0.0), List.of(settings.getGapSteps(), settings.getMarginSteps(), settings.getMaxLength()));
        ForceDirectedLayouter layouter = new ForceDirectedLayouter();
        int before = layouter.getForces().size();
        settings.install(layouter);
        // install adds five forces on top of those the layouter starts with, and the result must
        // still avoid overlap on the tree.
        assertEquals(before + 5, layouter.getForces().size());
        LayoutGraph graph = tree();
        layouter.doLayout(graph);
        assertNoOverlap(graph);
    }
}
