package polyline.routing;

import app.geom.DiagramPoint;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.EdgeDataKeys;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeDataKeys;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EdgeRouterTest {
    private final LayoutGraph graph = new LayoutGraph();

    /**
     * Node size stays at the graph's default; the boxes checked below take it as 30.
     */
    private Node node(double x, double y) {
        Node n = graph.createNode();
        graph.setLocation(n, x, y);
        return n;
    }

    private List<DiagramPoint> points(Edge e) {
        List<DiagramPoint> p = new ArrayList<>();
        p.add(graph.getSourcePoint(e));
        for (Object b : graph.getBends(e)) p.add((DiagramPoint) b);
        p.add(graph.getTargetPoint(e));
        return p;
    }

    /** Whether any piece of the route has points strictly inside the box. */
    private boolean meets(Edge e, double x, double y, double w, double h) {
        List<DiagramPoint> p = points(e);
        for (int i = 1; i < p.size(); i++) {
            DiagramPoint a = p.get(i - 1);
            DiagramPoint b = p.get(i);
            // Strict comparisons, so a segment lying on the box border does not count.
            if (Math.max(a.x, b.x) > x && Math.min(a.x, b.x) < x + w && Math.max(a.y, b.y) > y && Math.min(a.y, b.y) < y + h) return true;
        }
        return false;
    }

    @Test
    void aRouteRunsOrthogonallyRoundTheNodeBetween() {
        Node a = node(0, 0);
        node(100, 0);
        Node c = node(200, 0);
        Edge route = graph.createEdge(a, c);
        // An excluded edge with its own bend; its route must come out unchanged.
        Edge kept = graph.createEdge(c, a);
        graph.getPathBuilder(kept).appendPoint(7, 7);
        DataValueMap excluded = DataMaps.createValueMap();
        excluded.setBool(kept, true);
        graph.addDataProvider(EdgeRouter.EXCLUDED_KEY, excluded);
        new EdgeRouter().doLayout(graph);
        List<DiagramPoint> p = points(route);
        // Going round the middle node needs at least two bends between source and target points.
        assertTrue(p.size() >= 4, p.toString());
        for (int i = 1; i < p.size(); i++) {
            assertTrue(p.get(i).x == p.get(i - 1).x || p.get(i).y == p.get(i - 1).y, p.toString());
        }
        // it keeps the 5 round the node it passes, not only the node's box
        assertTrue(!meets(route, 95, -5, 40, 40), p.toString());
        assertEquals(List.of(new DiagramPoint(7, 7)), graph.getBends(kept));
    }

    @Test
    void groupedEdgesShareTheirCommonPiece() {
        Node a = node(0, 100);
        Edge ab = graph.createEdge(a, node(200, 0));
        Edge ac = graph.createEdge(a, node(200, 200));
        Node t = node(200, 400);
        Edge xt = graph.createEdge(node(0, 300), t);
        Edge yt = graph.createEdge(node(0, 500), t);
        DataValueMap sources = DataMaps.createValueMap();
        DataValueMap targets = DataMaps.createValueMap();
        // The same id on two source ends, and on two target ends, puts each pair in one group.
        String id = "g";
        sources.set(ab, id);
        sources.set(ac, id);
        targets.set(xt, id);
        targets.set(yt, id);
        DataValueMap descriptors = DataMaps.createValueMap();
        graph.addDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY, sources);
        graph.addDataProvider(EdgeDataKeys.TARGET_GROUP_KEY, targets);
        // Registered though empty, to check the router leaves it in place.
        graph.addDataProvider(RoutingOptions.DESCRIPTOR_KEY, descriptors);
        new EdgeRouter().doLayout(graph);
        // The source point and first bend are equal for both edges, so they share their first
        // piece.
        assertEquals(points(ab).subList(0, 2), points(ac).subList(0, 2));
        List<DiagramPoint> x = points(xt);
        List<DiagramPoint> y = points(yt);
        assertEquals(x.subList(x.size() - 2, x.size()), y.subList(y.size() - 2, y.size()));
        assertSame(t, xt.target());
        assertEquals(graph.getTargetPoint(xt).x, graph.getX(t));
        assertSame(sources, graph.getDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY));
        assertSame(targets, graph.getDataProvider(EdgeDataKeys.TARGET_GROUP_KEY));
        assertSame(descriptors, graph.getDataProvider(RoutingOptions.DESCRIPTOR_KEY));
        // The router's own group provider must be gone after layout.
        assertNull(graph.getDataProvider(RouterSupport.EDGE_GROUP_KEY));
    }

    @Test
    void weightsKeepRoutesOutOfGroupsAndTurnsOutOfKeptSpace() {
        Node s = node(0, 100);
        Node t = node(400, 100);
        Node group = node(150, 50);
        graph.setSize(group, 100, 150);
        // This node lies inside the group box, which spans 150 to 250 across and 50 to 200 down.
        node(185, 110);
        DataValueMap roots = DataMaps.createValueMap();
        DataValueMap ids = DataMaps.createValueMap();
        DataValueMap parents = DataMaps.createValueMap();
        roots.setBool(group, true);
        ids.set(group, "G");
        // Gives the fourth node of the cursor parent id G.
        parents.set(graph.nodes().next().next().next().node(), "G");
        graph.addDataProvider(NodeDataKeys.groupRootKey, roots);
        graph.addDataProvider(NodeDataKeys.anchorKey, ids);
        graph.addDataProvider(NodeDataKeys.groupIdKey, parents);
        Edge edge = graph.createEdge(s, t);
        EdgeRouter router = new EdgeRouter();
        // At weight 0 the route may cross the group box but must still pass round the inner node.
        router.getOptions().getPenalties().setGroupWeight(0);
        router.doLayout(graph);
        assertTrue(meets(edge, 150, 50, 100, 150) && !meets(edge, 185, 110, 30, 30), points(edge).toString());
        router.getOptions().getPenalties().setGroupWeight(100);
        router.doLayout(graph);
        assertTrue(!meets(edge, 150, 50, 100, 150), points(edge).toString());

        // the target's kept space reaches the source's rows: the route turns there unless turns cost
        LayoutGraph row = new LayoutGraph();
        Node a = row.createNode();
        Node c = row.createNode();
        // Kept space round c starts at 33 - 5 = 28, inside a's rows 0 to 30.
        row.setLocation(c, 100, 33);
        Edge ac = row.createEdge(a, c);
        EdgeRouter turns = new EdgeRouter();
        turns.getOptions().getPenalties().setBendWeight(0);
        turns.doLayout(row);
        assertTrue(inKeptSpace(row, c, lastBend(row, ac)), row.getBends(ac).toString());
        // At bend weight 1000 the last bend must leave c's kept space.
        turns.getOptions().getPenalties().setBendWeight(1000);
        turns.doLayout(row);
        assertTrue(!inKeptSpace(row, c, lastBend(row, ac)), row.getBends(ac).toString());
        // a turn below the source, past its far side, costs nothing
        assertEquals(1, row.getBends(ac).size(), row.getBends(ac).toString());
    }

    private static DiagramPoint lastBend(LayoutGraph g, Edge e) {
        return (DiagramPoint) g.getBends(e).get(g.getBends(e).size() - 1);
    }

    /** Whether the point lies in the 5 kept round the node but not in the node. */
    private static boolean inKeptSpace(LayoutGraph g, Node n, DiagramPoint p) {
        // 35 is the assumed node size 30 plus the 5 kept round it.
        boolean grown = p.x > g.getX(n) - 5 && p.x < g.getX(n) + 35 && p.y > g.getY(n) - 5 && p.y < g.getY(n) + 35;
        boolean inside = p.x > g.getX(n) && p.x < g.getX(n) + 30 && p.y > g.getY(n) && p.y < g.getY(n) + 30;
        return grown && !inside;
    }
}
