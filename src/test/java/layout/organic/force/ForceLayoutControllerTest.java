/*
 * Tests ForceLayoutController, which drives a ForceDirectedLayouter step by step through a Ticker
 * on a three-node path placed at (0, 0), (10, 5) and (20, 10). One test ticks until the controller
 * reports stable and expects the same corners as a single doLayout on a fresh copy. The other test
 * checks that node edits made between ticks reach the layouter's graph state at the next tick
 * rather than at once.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.organic.Ticker;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ForceLayoutControllerTest {
    private static LayoutGraph path() {
        LayoutGraph graph = new LayoutGraph();
        Node previous = null;
        for (int i = 0; i < 3; i++) {
            Node node = graph.createNode();
            // Each node is placed 10 right and 5 down from the one before it and is linked to it.
            graph.setLocation(node, 10 * i, 5 * i);
            if (previous != null) graph.createEdge(previous, node);
            previous = node;
        }
        return graph;
    }

    private static List<List<Double>> corners(LayoutGraph graph) {
        List<List<Double>> corners = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) corners.add(List.of(graph.getX(nc.node()), graph.getY(nc.node())));
        return corners;
    }

    @Test
    void tickingToTheEndGivesTheLayoutOfOneRun() {
        LayoutGraph expected = path();
        new ForceDirectedLayouter().doLayout(expected);
        LayoutGraph graph = path();
        ForceLayoutController controller = new ForceLayoutController(new ForceDirectedLayouter(), graph);
        Ticker ticker = controller.getTicker();
        assertFalse(controller.isRunning());
        ticker.start();
        assertTrue(controller.isRunning());
        while (!controller.isStable()) ticker.tick(16);
        ticker.stop();
        assertFalse(controller.isRunning());
        assertEquals(corners(expected), corners(graph));
    }

    @Test
    void changesTakeEffectAtTheNextTick() {
        LayoutGraph graph = path();
        Node first = graph.nodes().node();
        Node last = graph.nodes().next().next().node();
        ForceDirectedLayouter layouter = new ForceDirectedLayouter();
        ForceLayoutController controller = new ForceLayoutController(layouter, graph);
        Ticker ticker = controller.getTicker();
        ticker.start();
        ticker.tick(16);
        controller.setNodeX(first, 500);
        controller.removeNode(last);
        // Edits are queued: just after setNodeX, the layouter's state still holds the old x.
        assertNotEquals(500, layouter.getGraphState().getNode(first).getX());
        ticker.tick(16);
        assertEquals(500, layouter.getGraphState().getNode(first).getX());
        // Once the removal has taken effect, the removed node's stored x stops changing over
        // further ticks, while the first node is moved on from 500 by the forces.
        double x = layouter.getGraphState().getNode(last).getX();
        for (int i = 0; i < 5; i++) ticker.tick(16);
        assertEquals(x, layouter.getGraphState().getNode(last).getX());
        assertNotEquals(500, layouter.getGraphState().getNode(first).getX());
        ticker.stop();
    }
}
