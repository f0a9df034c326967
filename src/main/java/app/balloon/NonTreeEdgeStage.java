package app.balloon;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.DataMaps;
import app.util.NodeSetHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out a graph with a tree core: the edges outside a spanning forest (breadth first, from the
 * nodes without in-edges first) are taken out while the core runs, then put back, marked true
 * under the mark key, for the router; the bundler then bundles them along the forest when it is
 * configured to.
 */
public class NonTreeEdgeStage extends LayoutStage {
    /** The mark key until another is set. */
    public static final Object NON_TREE_KEY = "app.balloon.NonTreeEdgeStage.NON_TREE_KEY";
    /**
     * The router and the straight-line router read the marks under this key.
     */
    private Object markKey = NON_TREE_KEY;
    private CoreLayouter router;
    private final EdgeBundler bundler = new EdgeBundler();

    public void setMarkKey(Object key) {
        markKey = key;
    }

    public void setRouter(CoreLayouter router) {
        this.router = router;
    }

    public EdgeBundler getBundler() {
        return bundler;
    }

    /** A router that makes the marked edges straight lines: it clears their bends. */
    public CoreLayouter createStraightLineRouter() {
        return new CoreLayouter() {
            public boolean canLayout(LayoutGraph graph) {
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                    // Reads markKey when it runs, so it follows setMarkKey; the marks are only
                    // there while doLayout has them installed.
                    if (graph.getDataProvider(markKey).getBool(ec.edge())) graph.getBends(ec.edge()).clear();
                }
            }
        };
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        Map<Node, Node> parents = new HashMap<>();
        List<Edge> nonTree = new ArrayList<>();
        List<Node> starts = new ArrayList<>();
        // Nodes without in-edges come first, then every node, so that parts with no such node
        // still get a root.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) if (nc.node().inDegree() == 0) starts.add(nc.node());
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) starts.add(nc.node());
        Map<Edge, Boolean> treeEdges = new HashMap<>();
        for (Node start : starts) {
            // A node reached by an earlier search already has a parent; otherwise it becomes a
            // root, its own parent.
            if (parents.putIfAbsent(start, start) != null) continue;
            ArrayDeque<Node> queue = new ArrayDeque<>(List.of(start));
            while (!queue.isEmpty()) {
                Node node = queue.poll();
                // The edge that first reaches a node is its tree edge; loops and further parallel
                // edges stay non-tree.
                for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
                    Node other = ec.edge().opposite(node);
                    if (parents.putIfAbsent(other, node) == null) {
                        treeEdges.put(ec.edge(), true);
                        queue.add(other);
                    }
                }
            }
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) if (!treeEdges.containsKey(ec.edge())) nonTree.add(ec.edge());
        NodeSetHelper hider = new NodeSetHelper(graph);
        // The core sees only the forest while the non-tree edges are hidden.
        hider.hideAll(nonTree);
        doLayoutCore(graph);
        hider.restore();
        EdgeMap marks = DataMaps.createEdgeMap();
        for (Edge edge : nonTree) marks.setBool(edge, true);
        // A provider already under the key is saved and put back afterwards, so the marks are seen
        // only by the router and the bundler.
        DataSource saved = graph.getDataProvider(markKey);
        graph.addDataProvider(markKey, marks);
        if (router != null) router.doLayout(graph);
        // Runs after routing, so when bundling is on its bends replace the router's.
        bundler.bundle(graph, nonTree, parents);
        if (saved != null) graph.addDataProvider(markKey, saved); else graph.removeDataProvider(markKey);
    }
}
