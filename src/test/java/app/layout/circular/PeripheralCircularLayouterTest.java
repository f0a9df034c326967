/*
 * Tests a circular layouter that puts a small graph on one circle and splits a larger one into a
 * ring of periphery nodes with the rest inside it. Each layout runs through one of two hooks:
 * doLayout, or layoutGraph called directly after the graph field is set. The tests check radii
 * about the origin, angles, the result node list, and the periphery list published under a data
 * key.
 */
package app.layout.circular;

import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PeripheralCircularLayouterTest {
    /**
     * The layouter publishes its periphery list under this key into the map registered on the
     * graph; the tests read the graph's own entry.
     */
    private static final Object SEQUENCE_KEY = "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";

    private static List<Node> cycle(LayoutGraph graph, int n) {
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < n; i++) nodes.add(graph.createNode());
        // The modulo closes the ring: for n = 6 the edges are 0→1 through 4→5, plus 5→0.
        for (int i = 0; i < n; i++) graph.createEdge(nodes.get(i), nodes.get((i + 1) % n));
        return nodes;
    }

    /**
     * Builds 25 nodes 50 units apart, in rows, with edges down and right, which gives 2·5·4 = 40
     * edges.
     */
    private static LayoutGraph grid() {
        LayoutGraph graph = new LayoutGraph();
        Node[][] nodes = new Node[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                nodes[i][j] = graph.createNode();
                graph.setLocation(nodes[i][j], 50 * j, 50 * i);
                if (i > 0) graph.createEdge(nodes[i - 1][j], nodes[i][j]);
                if (j > 0) graph.createEdge(nodes[i][j - 1], nodes[i][j]);
            }
        }
        return graph;
    }

    /** Runs a hook: 0 the entry (layoutNodes), 1 layoutGraph. */
    private static PeripheralCircularLayouter run(LayoutGraph graph, int hook, boolean compact, NodeList preferred) {
        PeripheralCircularLayouter layouter = new PeripheralCircularLayouter();
        layouter.setCompact(compact);
        layouter.setPreferredNodes(preferred);
        if (hook == 0) {
            layouter.doLayout(graph);
        } else {
            // Without doLayout nothing sets the graph field, so it must be assigned before
            // layoutGraph reads it.
            layouter.graph = graph;
            layouter.layoutGraph(graph.nodes(), 0);
        }
        return layouter;
    }

    private static double radius(LayoutGraph graph, Node n) {
        // Distance from the origin, since the tests expect every circle to be centred there.
        return Math.hypot(graph.xOf(n), graph.yOf(n));
    }

    @Test
    void aSmallGraphGoesOnOneCircleInCursorOrder() {
        for (int hook = 0; hook < 2; hook++) {
            LayoutGraph graph = new LayoutGraph();
            List<Node> nodes = cycle(graph, 6);
            DataValueMap sequence = DataMaps.createValueMap();
            graph.addDataProvider(SEQUENCE_KEY, sequence);
            PeripheralCircularLayouter layouter = run(graph, hook, false, null);
            double r = radius(graph, nodes.get(0));
            assertTrue(r >= BaseCircularLayouter.MIN_DISTANCE);
            for (int i = 0; i < 6; i++) {
                Node n = nodes.get(i);
                assertEquals(r, radius(graph, n), 1e-9);
                // Six nodes 60° apart starting at 30°: node 0 sits at π/6, and node 3 at π/6 + π =
                // 210°.
                double angle = Math.PI / 6 + i * Math.PI / 3;
                assertEquals(Math.cos(angle) * r, graph.xOf(n), 1e-9);
                assertEquals(Math.sin(angle) * r, graph.yOf(n), 1e-9);
            }
            assertEquals(nodes, new ArrayList<Object>(layouter.getResultNodes()));
            // A one-circle layout publishes no periphery sequence.
            assertNull(sequence.get(graph));
        }
    }

    @Test
    void aLargeGraphGetsAPeripheryAndAnInterior() {
        for (int hook = 0; hook < 2; hook++) {
            for (boolean compact : new boolean[] {false, true}) {
                LayoutGraph graph = grid();
                DataValueMap sequence = DataMaps.createValueMap();
                graph.addDataProvider(SEQUENCE_KEY, sequence);
                PeripheralCircularLayouter layouter = run(graph, hook, compact, null);
                NodeList periphery = layouter.getResultNodes();
                String run = "hook " + hook + " compact " + compact;
                // The periphery is a proper part of the grid: more than 2 nodes and fewer than all
                // 25.
                assertTrue(periphery.size() > 2 && periphery.size() < 25, run + " " + periphery.size());
                double r = radius(graph, periphery.firstNode());
                Set<Object> outer = new HashSet<>(periphery);
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                    double d = radius(graph, nc.node());
                    // Periphery nodes must lie on radius r within 1e-6, and every other node must
                    // be strictly inside it by more than 1e-6.
                    assertTrue(outer.contains(nc.node()) ? Math.abs(d - r) < 1e-6 : d < r - 1e-6, run + " " + d + " " + r);
                }
                // assertSame requires the published entry to be the very list returned as the
                // result.
                assertSame(periphery, sequence.get(graph), run);
                // The layout must neither add nor remove edges; the grid has 40.
                assertEquals(40, graph.getEdgeArray().length, run);
            }
        }
    }

    @Test
    void aPreferredNodeEndsOnThePeriphery() {
        LayoutGraph graph = grid();
        // Nodes are created row by row, so index 12 is row 2, column 2, the middle of the 5×5
        // grid.
        Node centre = new NodeList(graph.nodes()).toArray()[12];
        NodeList preferred = new NodeList();
        preferred.add(centre);
        // Preferring the centre node pulls it onto the periphery, although the plain grid layout
        // would keep it inside.
        assertTrue(run(graph, 0, false, preferred).getResultNodes().contains(centre));
    }
}
