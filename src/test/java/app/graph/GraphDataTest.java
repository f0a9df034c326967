/*
 * Checks GraphData's bookkeeping. Removing nodes during a cursor walk lets the walk go on and
 * keeps indices dense. Hiding a node through NodeSetHelper takes out its edges, and restore brings
 * them all back in their old order.
 */
package app.graph;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GraphDataTest {
    @Test
    void removalKeepsIndicesDenseAndCursorsUsable() {
        GraphData graph = new GraphData();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        graph.createEdge(a, b);
        Edge bc = graph.createEdge(b, c);
        graph.createEdge(c, a);
        List<Node> seen = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            seen.add(nc.node());
            // The current node and a later one are removed mid-walk: the cursor still moves on to
            // b and skips c, and since all three edges touch a or c, none remain.
            if (nc.node() == a) {
                graph.removeNode(a);
                graph.removeNode(c); // not visited any more
            }
        }
        assertEquals(List.of(a, b), seen);
        assertEquals(1, graph.nodeCount());
        // b moves down to index 0 once a is gone.
        assertEquals(0, b.index());
        assertFalse(graph.contains(bc));
        assertFalse(graph.edges().ok());
    }

    @Test
    void hiddenNodesComeBackWithTheirEdges() {
        GraphData graph = new GraphData();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Edge ab = graph.createEdge(a, b);
        Edge loop = graph.createEdge(a, a);
        Edge other = graph.createEdge(b, b);
        app.util.NodeSetHelper helper = new app.util.NodeSetHelper(graph);
        // Hiding a also hides ab and the loop on a, leaving b at index 0 with only its own loop.
        helper.hide(a);
        assertEquals(List.of(b), List.of(graph.nodes().node()));
        assertEquals(0, b.index());
        assertEquals(List.of(other), List.of(graph.edges().edge()));
        helper.restore();
        assertEquals(2, graph.nodeCount());
        assertTrue(graph.contains(ab) && graph.contains(loop) && graph.contains(other));
        // After restore, a's out edges come back as ab, then the loop.
        assertEquals(List.of(ab, loop), List.of(a.outEdges().edge(), a.outEdges().next().edge()));
    }
}
