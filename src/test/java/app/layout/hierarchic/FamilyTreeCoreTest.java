/*
 * Lays out a chain a→b→c with a shortcut a→c and a self-loop on a, then checks that the layers run
 * downward, that the long edge bends inside b's layer band, and that the loop's anchors and bends
 * sit around its node.
 */
package app.layout.hierarchic;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FamilyTreeCoreTest {
    @Test
    void aLongEdgeBendsThroughTheMiddleLayerAndALoopGoesRoundItsNode() {
        LayoutGraph graph = new LayoutGraph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        graph.createEdge(a, b);
        graph.createEdge(b, c);
        Edge ac = graph.createEdge(a, c);
        Edge loop = graph.createEdge(a, a);
        new FamilyTreeCore().doLayout(graph);
        // No helper nodes are left behind once the layout finishes.
        assertEquals(3, graph.nodeCount());
        // The long edge keeps its identity and direction; it is not split or reversed.
        assertTrue(graph.contains(ac) && ac.source() == a && ac.target() == c);
        assertTrue(graph.getY(a) < graph.getY(b) && graph.getY(b) < graph.getY(c));
        // At least one bend of a→c must fall between the top and bottom of b, the layer the edge
        // skips.
        assertTrue(graph.getBends(ac).stream().anyMatch(p -> ((DiagramPoint) p).y >= graph.getY(b)
                && ((DiagramPoint) p).y <= graph.getY(b) + graph.getHeight(b)));
        // the loop leaves the top, enters the left side, and bends outside the node
        assertEquals(-15.0, graph.getSourceAnchor(loop).y);
        assertEquals(-15.0, graph.getTargetAnchor(loop).x);
        // Each loop bend lies either left of a or above it, so none falls on the node's box.
        for (Object bend : graph.getBends(loop)) {
            DiagramPoint p = (DiagramPoint) bend;
            assertTrue(p.x < graph.getX(a) || p.y < graph.getY(a), p.toString());
        }
    }
}
