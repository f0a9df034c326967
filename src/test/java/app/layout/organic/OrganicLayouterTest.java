/*
 * Tests the organic layouter and the stages around it. The cases cover an overlap-free cycle,
 * unmovable nodes that keep their centres, a filter stage that restores sizes about a moved
 * centre, a group stage that lends a parent map, and time-limited refinement. SpyCore runs as the
 * core layouter, moving the first node and recording what it received, so each test can check what
 * a stage hands to its core and what it puts back afterwards.
 */
package app.layout.organic;

import app.geom.DiagramPoint;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.NodeFilter;
import app.layout.grouping.NodeDataKeys;
import app.layout.hints.LayoutHints;
import app.layout.refine.RefinementLayouter;
import app.util.DataMaps;
import layout.organic.force.DefaultLayoutGraph;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OrganicLayouterTest {
    private final LayoutGraph graph = new LayoutGraph();

    /**
     * Places node i at (40i, 10·(i mod 3)); for example node 4 lands at (160, 10).
     */
    private List<Node> nodes(int count) {
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Node node = graph.createNode();
            graph.setLocation(node, 40 * i, 10 * (i % 3));
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Snapshots each node's x and y in cursor order, for assertion messages and before/after
     * comparisons.
     */
    private List<List<Double>> layout() {
        List<List<Double>> corners = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) corners.add(List.of(graph.getX(nc.node()), graph.getY(nc.node())));
        return corners;
    }

    private static Rectangle2D box(LayoutGraph graph, Node n) {
        return new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n));
    }

    @Test
    void aCycleGetsNoOverlaps() {
        List<Node> cycle = nodes(4);
        for (int i = 0; i < 4; i++) graph.createEdge(cycle.get(i), cycle.get((i + 1) % 4));
        OrganicLayouter layouter = new OrganicLayouter();
        layouter.setStiffness(0.3);
        layouter.setUseNodeSizes(true);
        layouter.setAdjustEdges(true);
        layouter.setRepulsion(0.5);
        layouter.setEdgeLength(40);
        layouter.setIterations(40);
        // prepare is called before doLayout.
        layouter.prepare();
        layouter.doLayout(graph);
        for (Node a : cycle) {
            for (Node b : cycle) {
                // Checks every distinct pair; the snapshot of positions becomes the failure
                // message.
                assertTrue(a == b || !box(graph, a).intersects(box(graph, b)), layout().toString());
            }
        }
    }

    @Test
    void nodesMarkedUnmovableKeepTheirCentresAndLeaveTheActiveCount() {
        List<Node> all = nodes(10);
        for (int i = 0; i < 9; i++) graph.createEdge(all.get(i), all.get(i + 1));
        DataValueMap movable = DataMaps.createValueMap();
        // Nodes 0, 3 and 6 are unmovable; node 9 is divisible by 3 but is made movable, which
        // leaves 7 active.
        for (int i = 0; i < 10; i++) movable.setBool(all.get(i), i % 3 != 0 || i == 9);
        graph.addDataProvider(OrganicLayouter.MOVABLE_KEY, movable);
        DefaultLayoutGraph run = new DefaultLayoutGraph(graph);
        // The hider works on a separate view of the graph, so this count does not affect the
        // layout run below.
        new NodeHider(OrganicLayouter.MOVABLE_KEY).apply(null, run);
        assertEquals(7, run.getActiveNodeCount());
        List<DiagramPoint> held = List.of(graph.getCenter(all.get(0)), graph.getCenter(all.get(3)), graph.getCenter(all.get(6)));
        List<List<Double>> before = layout();
        new OrganicLayouter().doLayout(graph);
        // The centres must match exactly, not within a tolerance.
        assertEquals(held, List.of(graph.getCenter(all.get(0)), graph.getCenter(all.get(3)), graph.getCenter(all.get(6))));
        // Node 1 is movable, so its corner must change.
        assertNotEquals(before.get(1), layout().get(1));
    }

    /** A core that moves the first node to (100,100) and notes what it saw. */
    private static class SpyCore implements CoreLayouter {
        /**
         * Each doLayout call adds two entries, the first node's width and then the provider under
         * key, so call k fills indices 2k and 2k + 1.
         */
        final List<Object> seen = new ArrayList<>();
        final Object key;

        SpyCore(Object key) {
            this.key = key;
        }

        public boolean canLayout(LayoutGraph graph) {
            return true;
        }

        public void doLayout(LayoutGraph graph) {
            Node first = graph.nodes().node();
            // Recorded before the move, so these show the graph as the stage handed it over.
            seen.add(graph.getSize(first).getWidth());
            seen.add(graph.getDataProvider(key));
            graph.setLocation(first, 100, 100);
        }
    }

    @Test
    void aFilteredNodeGetsItsSizeBackAboutItsNewCentre() {
        Node a = nodes(2).get(0);
        DataValueMap filters = DataMaps.createValueMap();
        filters.set(a, new NodeFilter(10, 10));
        graph.addDataProvider(NodeFilter.FILTER_KEY, filters);
        SpyCore core = new SpyCore(NodeFilter.FILTER_KEY);
        new StateRestoringLayouter(core, null).doLayout(graph);
        // The core saw a width of 10, so the filter shrank the node before the core ran.
        assertEquals(10.0, core.seen.get(0));
        // The filter map is hidden from the core while it runs.
        assertNull(core.seen.get(1));
        // The core set the 10-wide node to (100, 100), centre (105, 105); restoring the 30 size
        // about that centre gives 105 − 15 = 90.
        assertEquals(List.of(90.0, 90.0, 30.0), List.of(graph.getX(a), graph.getY(a), graph.getWidth(a)));
        // The original filter map is put back afterwards.
        assertSame(filters, graph.getDataProvider(NodeFilter.FILTER_KEY));
    }

    @Test
    void groupModeOneLendsTheCoreOfAGroupedGraphAParentMap() {
        nodes(2);
        OrganicEngine engine = new OrganicEngine(new OrganicLayouter());
        engine.groupMode = 1;
        NodeGroupLayouter stage = new NodeGroupLayouter(engine, null);
        SpyCore core = new SpyCore(OrganicEngine.PARENT_MAP_KEY);
        stage.setCoreLayouter(core);
        stage.doLayout(graph);
        // With no group maps the graph is not grouped, so no parent map is lent.
        assertNull(core.seen.get(1));
        graph.addDataProvider(NodeDataKeys.groupRootKey, DataMaps.createValueMap());
        // Registering even empty group maps makes the graph count as grouped.
        graph.addDataProvider(NodeDataKeys.groupIdKey, DataMaps.createValueMap());
        stage.doLayout(graph);
        // Entry 3 belongs to the second call: a parent map was lent to the core.
        assertTrue(core.seen.get(3) instanceof DataValueMap);
        // The lent map is removed again once the stage finishes.
        assertNull(graph.getDataProvider(OrganicEngine.PARENT_MAP_KEY));
        DataValueMap own = DataMaps.createValueMap();
        graph.addDataProvider(OrganicEngine.PARENT_MAP_KEY, own);
        stage.doLayout(graph);
        // Entry 5, from the third call, shows a map already on the graph is passed through as is
        // and left in place.
        assertSame(own, core.seen.get(5));
        assertSame(own, graph.getDataProvider(OrganicEngine.PARENT_MAP_KEY));
    }

    /**
     * Builds three nodes at x = 0, 5 and 10 with one edge, marks every node for refinement only
     * when marked is true, runs the time-limited wrapper around SpyCore, and returns each node's
     * corner.
     */
    private List<List<Double>> refine(double ratio, long timeout, byte mode, boolean marked) {
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < 3; i++) g.setLocation(g.createNode(), 5 * i, 0);
        g.createEdge(g.nodes().node(), g.getNodeCursor().next().node());
        DataValueMap marks = DataMaps.createValueMap();
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) marks.setBool(nc.node(), true);
        if (marked) g.addDataProvider(OrganicLayouter.REFINEMENT_KEY, marks);
        DataValueMap hints = DataMaps.createValueMap();
        g.addDataProvider(LayoutHints.HINTS_KEY, hints);
        TimeLimitedLayouter.create(new SpyCore(null), ratio, timeout, mode, System.currentTimeMillis()).doLayout(g);
        // The hints map must survive, and the refinement input key must be removed afterwards.
        assertSame(hints, g.getDataProvider(LayoutHints.HINTS_KEY));
        assertNull(g.getDataProvider(RefinementLayouter.NODE_INPUT_KEY));
        List<List<Double>> corners = new ArrayList<>();
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) corners.add(List.of(g.getX(nc.node()), g.getY(nc.node())));
        return corners;
    }

    @Test
    void refinementRunsOnlyForMarkedNodesInTimeAndRoundsTheRatioUp() {
        // SpyCore alone moves the first node to (100, 100) and leaves the others in place.
        List<List<Double>> unrefined = List.of(List.of(100.0, 100.0), List.of(5.0, 0.0), List.of(10.0, 0.0));
        // Mode 0, no marks, or a zero timeout each mean no refinement runs.
        assertEquals(unrefined, refine(1, 30000, (byte) 0, true));
        assertEquals(unrefined, refine(1, 30000, (byte) 1, false));
        assertEquals(unrefined, refine(1, 0, (byte) 1, true));
        List<List<Double>> twice = refine(2, 30000, (byte) 1, true);
        assertNotEquals(unrefined, twice);
        // A ratio of 1.2 matches a ratio of 2, so the ratio is rounded up to 2 passes; a ratio of
        // 1 gives a different result.
        assertEquals(twice, refine(1.2, 30000, (byte) 1, true));
        assertNotEquals(twice, refine(1, 30000, (byte) 1, true));
    }
}
