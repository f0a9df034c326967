/*
 * Tests HVTreeLayouter on a root of 30 by 20 with children a of 40 by 10 and b of 50 by 25. A
 * subtree is horizontal unless SUBTREE_ORIENTATION_KEY maps its root to VERTICAL_SUBTREE.
 * Horizontal subtrees stack their children in a column to the right, and vertical ones line them
 * up in a row below. The expected corners follow from node sizes plus gaps of 10.
 */
package layout.tree;

import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HVTreeLayouterTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final Node root = node(30, 20);
    private final Node a = node(40, 10);
    private final Node b = node(50, 25);
    private final Edge ra = graph.createEdge(root, a);
    private final Edge rb = graph.createEdge(root, b);

    private Node node(double width, double height) {
        Node node = graph.createNode();
        graph.setSize(node, width, height);
        return node;
    }

    private static List<Double> corner(LayoutGraph graph, Node node) {
        return List.of(graph.getX(node), graph.getY(node));
    }

    @Test
    void horizontalSubtreesPutChildrenInAColumnToTheRight() {
        new HVTreeLayouter().doLayout(graph);
        assertEquals(List.of(0.0, 0.0), corner(graph, root));
        // a starts at x 40, the root's width of 30 plus 10, and at y 30, the root's height of 20
        // plus 10; b follows at y 50, which is a's bottom at 40 plus 10.
        assertEquals(List.of(40.0, 30.0), corner(graph, a));
        assertEquals(List.of(40.0, 50.0), corner(graph, b));
        assertEquals(1, graph.getBends(ra).size());
        assertEquals(1, graph.getBends(rb).size());
    }

    @Test
    void aVerticalSubtreePutsChildrenInARowBelow() {
        DataValueMap orientation = DataMaps.createValueMap();
        orientation.set(root, HVTreeLayouter.VERTICAL_SUBTREE);
        orientation.set(a, HVTreeLayouter.HORIZONTAL_SUBTREE);
        orientation.set(b, HVTreeLayouter.HORIZONTAL_SUBTREE);
        graph.addDataProvider(HVTreeLayouter.SUBTREE_ORIENTATION_KEY, orientation);
        new HVTreeLayouter().doLayout(graph);
        assertEquals(List.of(40.0, 30.0), corner(graph, a));
        // In a row, b starts at x 90: a's x of 40 plus its width of 40 plus 10.
        assertEquals(List.of(90.0, 30.0), corner(graph, b));
    }

    @Test
    void aNodeWithoutAnOrientationIsHorizontal() {
        Node c = node(10, 10);
        graph.createEdge(a, c);
        DataValueMap orientation = DataMaps.createValueMap();
        orientation.set(root, HVTreeLayouter.VERTICAL_SUBTREE);
        graph.addDataProvider(HVTreeLayouter.SUBTREE_ORIENTATION_KEY, orientation);
        new HVTreeLayouter().doLayout(graph);
        // c, in a's default horizontal subtree, starts at x 90 (a's right edge at 80 plus 10) and
        // y 50 (a's bottom at 40 plus 10); a's subtree then ends at c's right edge, 100, so b
        // starts at 110.
        assertEquals(List.of(110.0, 30.0), corner(graph, b));
        assertEquals(List.of(90.0, 50.0), corner(graph, c));
    }

    @Test
    void aGraphThatIsNotATreeIsRefusedAndLeftUntouched() {
        graph.createEdge(b, root);
        graph.setLocation(a, 7, 8);
        // The edge from b back to the root makes the graph no tree; layout must throw before any
        // node moves or any bend is added.
        LayoutException e = assertThrows(LayoutException.class, () -> new HVTreeLayouter().layout(graph));
        assertEquals("Graph is not a tree", e.getMessage());
        assertEquals(List.of(7.0, 8.0), corner(graph, a));
        assertTrue(graph.getBends(ra).isEmpty());
    }
}
