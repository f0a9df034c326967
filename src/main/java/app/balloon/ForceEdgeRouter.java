package app.balloon;

import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routes the edges marked true under ROUTED_KEY as any-angle polylines round the node boxes: the
 * shortest path from the source point to the target point through the corners of the boxes of the
 * other nodes (kept MARGIN away), crossing none of those boxes. An edge with no such path is left
 * straight.
 */
public class ForceEdgeRouter implements CoreLayouter {
    /** Edge data: true for the edges to route. */
    public static final Object ROUTED_KEY = "app.balloon.ForceEdgeRouter.ROUTED_KEY";
    /**
     * Clearance kept round each obstacle box.
     */
    private static final double MARGIN = 5;

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataSource routed = graph.getDataProvider(ROUTED_KEY);
        // Without the key no edge is touched.
        if (routed == null) return;
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (routed.getBool(ec.edge())) route(graph, ec.edge());
        }
    }

    private static void route(LayoutGraph graph, Edge edge) {
        List<Rectangle2D> obstacles = new ArrayList<>();
        // Index 0 is the source point and 1 the target point; the search starts at 0 and stops
        // once 1 is settled.
        List<DiagramPoint> points = new ArrayList<>(List.of(graph.getSourcePoint(edge), graph.getTargetPoint(edge)));
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            // The edge's own end nodes are no obstacles, so its end points may lie inside their
            // boxes.
            if (node == edge.source() || node == edge.target()) continue;
            obstacles.add(new Rectangle2D.Double(graph.getX(node) - MARGIN, graph.getY(node) - MARGIN,
                    graph.getWidth(node) + 2 * MARGIN, graph.getHeight(node) + 2 * MARGIN));
            // Corners sit one unit beyond the obstacle box so that segments between them can pass
            // the box; e.g. x = 10, width 20 gives a box from 5 to 35 and corners at 4 and 36.
            double left = graph.getX(node) - MARGIN - 1;
            double top = graph.getY(node) - MARGIN - 1;
            double right = graph.getX(node) + graph.getWidth(node) + MARGIN + 1;
            double bottom = graph.getY(node) + graph.getHeight(node) + MARGIN + 1;
            points.addAll(List.of(new DiagramPoint(left, top), new DiagramPoint(right, top),
                    new DiagramPoint(right, bottom), new DiagramPoint(left, bottom)));
        }
        // Dijkstra over the points, between points that see each other
        double[] cost = new double[points.size()];
        int[] previous = new int[points.size()];
        boolean[] done = new boolean[points.size()];
        // MAX_VALUE marks a point not yet reached.
        Arrays.fill(cost, Double.MAX_VALUE);
        cost[0] = 0;
        while (true) {
            int current = -1;
            // Linear scan for the cheapest unsettled point, so a route takes time quadratic in the
            // point count, times the obstacle checks.
            for (int i = 0; i < points.size(); i++) if (!done[i] && (current < 0 || cost[i] < cost[current])) current = i;
            // Stops when no reachable point is left or the target is settled.
            if (current < 0 || cost[current] == Double.MAX_VALUE || current == 1) break;
            done[current] = true;
            DiagramPoint p = points.get(current);
            for (int i = 0; i < points.size(); i++) {
                DiagramPoint q = points.get(i);
                double length = Math.hypot(q.x - p.x, q.y - p.y);
                // Visibility is tested only for points whose cost would drop.
                if (done[i] || cost[current] + length >= cost[i] || blocked(p, q, obstacles)) continue;
                cost[i] = cost[current] + length;
                previous[i] = current;
            }
        }
        graph.getBends(edge).clear();
        // No path: the bends stay cleared and the edge runs straight.
        if (cost[1] == Double.MAX_VALUE) return;
        // Walks back from the target, inserting at the front so the bends run source to target;
        // the end points are not bends.
        for (int i = previous[1]; i != 0; i = previous[i]) graph.getBends(edge).add(0, points.get(i));
    }

    private static boolean blocked(DiagramPoint p, DiagramPoint q, List<Rectangle2D> obstacles) {
        for (Rectangle2D box : obstacles) if (box.intersectsLine(p.x, p.y, q.x, q.y)) return true;
        return false;
    }
}
