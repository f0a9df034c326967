package app.balloon;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bundles edges along a tree: an edge's bends follow the tree path between its ends, pulled off
 * the straight line by the strength (0 leaves it straight, 1 puts the bends on the path's nodes),
 * so edges whose tree paths share nodes run close together there.
 */
public class EdgeBundler {
    private BundleConfig config = new BundleConfig();
    private double strength = 0.99;

    public void setConfig(BundleConfig config) {
        this.config = config;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }

    /** Bundles the edges, when the configuration says so, along the tree given by each node's parent (a root's is itself). */
    void bundle(LayoutGraph graph, List<Edge> edges, Map<Node, Node> parents) {
        // When bundling is off or the strength is 0 or less, nothing changes, not even the bends.
        if (!config.isBundled() || strength <= 0) return;
        for (Edge edge : edges) {
            List<Node> path = treePath(edge.source(), edge.target(), parents);
            // An edge whose ends lie in different trees keeps its bends as they are.
            if (path == null) continue;
            DiagramPoint from = graph.getSourcePoint(edge);
            DiagramPoint to = graph.getTargetPoint(edge);
            // m is the path's step count; only the inner path nodes 1..m-1 give bends, so tree
            // neighbours (m = 1) or a loop (m = 0) end up with no bends.
            int m = path.size() - 1;
            // Existing bends are replaced, even when the path gives none.
            graph.getBends(edge).clear();
            for (int i = 1; i < m; i++) {
                // Example: a 4-node path gives m = 3 and bends at t = 1/3 and 2/3 of the straight
                // line, each pulled strength of the way to its node's centre.
                double t = (double) i / m;
                Node node = path.get(i);
                graph.getBends(edge).add(new DiagramPoint(
                        strength * graph.getCenterX(node) + (1 - strength) * (from.x + (to.x - from.x) * t),
                        strength * graph.getCenterY(node) + (1 - strength) * (from.y + (to.y - from.y) * t)));
            }
        }
    }

    /** The nodes on the tree path from a to b, or null when they lie in different trees. */
    private static List<Node> treePath(Node a, Node b, Map<Node, Node> parents) {
        // up holds a and its ancestors up to its root, the node that is its own parent.
        List<Node> up = new ArrayList<>(List.of(a));
        while (parents.get(up.get(up.size() - 1)) != up.get(up.size() - 1)) up.add(parents.get(up.get(up.size() - 1)));
        List<Node> down = new ArrayList<>(List.of(b));
        // Climbs from b until it meets a's ancestor line; the first shared node is the lowest
        // common ancestor.
        while (!up.contains(down.get(down.size() - 1))) {
            Node last = down.get(down.size() - 1);
            // Reaching b's root without meeting up means the trees differ.
            if (parents.get(last) == last) return null;
            down.add(parents.get(last));
        }
        // a up to the meeting node, then down's earlier nodes in reverse; e.g. up = [a, p, r] and
        // down = [b, p] give [a, p, b].
        List<Node> path = new ArrayList<>(up.subList(0, up.indexOf(down.get(down.size() - 1)) + 1));
        for (int i = down.size() - 2; i >= 0; i--) path.add(down.get(i));
        return path;
    }
}
