package app.layout.hierarchic;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.graph.Polyline;
import app.layout.BendStyle;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import diagram.layout.hierarchic.config.EdgeRouter;
import diagram.layout.hierarchic.config.SpacingConfig;
import diagram.layout.hierarchic.config.TreeSpacingParams;
import graphs.algo.RankAssigner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A layered layout of a directed graph, top down. Self-loops are set aside (OrthogonalRouter);
 * edges closing a cycle are turned for the run; nodes get ranks (each edge at least one down) and
 * edges over several layers a chain of small nodes (EdgeChainBuilder). Layers are ordered by
 * barycentre sweeps, down and up, then by the wishes of the edge router; LayerDrawer places them.
 * Edges run from their source's bottom to their target's top, with two bends halfway between the
 * layers when their ends aren't in line: an end whose BendStyle is strong keeps its point, free
 * ends spread along the side in the order of the nodes at the other end. Loops are routed last,
 * around their node.
 */
public class FamilyTreeCore implements CoreLayouter {
    /**
     * Each sweep runs down the layers, then up.
     */
    private static final int SWEEPS = 2;

    private final SpacingConfig spacingConfig = new SpacingConfig();
    private final TreeSpacingParams treeSpacingParams = new TreeSpacingParams();
    /** The order wishes: reference, node, whether before. */
    private final List<Object[]> wishes = new ArrayList<>();

    public SpacingConfig getSpacingConfig() {
        return spacingConfig;
    }

    public TreeSpacingParams getTreeSpacingParams() {
        return treeSpacingParams;
    }

    /** An edge router whose wishes the next run follows. */
    public EdgeRouter createEdgeRouter(LayoutGraph graph) {
        return new EdgeRouter() {
            public void placeBefore(Node reference, Node node) {
                // true marks a wish to go before the reference.
                wishes.add(new Object[] {reference, node, true});
            }

            public void placeAfter(Node reference, Node node) {
                wishes.add(new Object[] {reference, node, false});
            }

            public void dispose() {
                wishes.clear();
            }
        };
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        OrthogonalRouter loops = new OrthogonalRouter(graph, new DirectionUtil());
        // Loops go aside before the cycle walk, which would otherwise take a loop for a back edge.
        loops.commitEdges();
        // Ranking needs no cycles: each edge going at least one layer down can't hold round a
        // cycle.
        List<Edge> turned = turnCycles(graph);
        NodeMap rankMap = graph.createNodeMap();
        EdgeMap oneLayer = graph.createEdgeMap();
        // Every edge spans at least one layer.
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) oneLayer.setInt(ec.edge(), 1);
        RankAssigner.assign(graph, rankMap, null, oneLayer);
        NodeMap chainMap = graph.createNodeMap();
        EdgeChainBuilder chains = new EdgeChainBuilder();
        // Needs the ranks to know how many layers each edge spans.
        chains.build(graph, rankMap, chainMap);
        NodeList[] layers = layers(graph, rankMap);
        order(layers);
        LayerDrawer drawer = new LayerDrawer(spacingConfig.getLayerSpacing(), treeSpacingParams.getAlignment());
        drawer.setDistance(spacingConfig.getNodeDistance());
        drawer.setLayerMap(rankMap);
        drawer.assign(graph, layers, graph.getDataProvider(DrawerKeys.nodeDistance));
        // Routing needs the positions the drawer has just set.
        route(graph, layers);
        chains.finish(graph, rankMap, chainMap);
        // Turned back only after routing and chains, so the path reversed is the finished one.
        for (Edge edge : turned) turnBack(graph, edge);
        // Loops are finished last, around nodes already placed.
        loops.finishRoutes();
        loops.assignSegments();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (loops.hasRouteState(nc.node())) loops.processNode(nc.node());
        }
        loops.buildPaths();
        loops.release();
        // The maps live until the end: chains.finish still reads both.
        graph.disposeNodeMap(rankMap);
        graph.disposeNodeMap(chainMap);
        graph.disposeEdgeMap(oneLayer);
    }

    /** Turns the edges a depth-first walk finds going back to a node on its path. */
    private static List<Edge> turnCycles(LayoutGraph graph) {
        List<Edge> back = new ArrayList<>();
        Set<Node> done = new HashSet<>();
        Set<Node> onPath = new HashSet<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) walk(nc.node(), done, onPath, back);
        // Reversed after the walk, not while its edge cursors are open.
        for (Edge edge : back) graph.reverseEdge(edge);
        return back;
    }

    private static void walk(Node node, Set<Node> done, Set<Node> onPath, List<Edge> back) {
        // add gives false for a node seen before, which ends this branch.
        if (!done.add(node)) return;
        onPath.add(node);
        for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) {
            // A target still on the path closes a cycle; one finished earlier does not. The
            // recursion goes as deep as the longest path.
            if (onPath.contains(ec.edge().target())) back.add(ec.edge());
            else walk(ec.edge().target(), done, onPath, back);
        }
        // Off the path on return, so other branches don't take it for an ancestor.
        onPath.remove(node);
    }

    /** Turns an edge back, its path with it. */
    private static void turnBack(LayoutGraph graph, Edge edge) {
        // Read before reversing, as the ends swap names afterwards.
        DiagramPoint source = graph.getSourcePoint(edge);
        DiagramPoint target = graph.getTargetPoint(edge);
        graph.reverseEdge(edge);
        graph.setSourcePoint(edge, target);
        graph.setTargetPoint(edge, source);
        // Reversed in the list getBends gives, the same list route fills.
        Collections.reverse(graph.getBends(edge));
    }

    /** The nodes by rank (ModeComparator MODE_RANK), keeping their order within a rank. */
    private static NodeList[] layers(LayoutGraph graph, NodeMap rankMap) {
        // Node indices must run from 0 to nodeCount − 1, and ranks start at 0.
        int[] ranks = new int[graph.nodeCount()];
        int top = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            ranks[nc.node().index()] = rankMap.getInt(nc.node());
            top = Math.max(top, ranks[nc.node().index()]);
        }
        Node[] nodes = new NodeList(graph.nodes()).toArray();
        // Arrays.sort on objects is stable, so nodes of one rank keep graph order.
        Arrays.sort(nodes, new ModeComparator(ranks, ModeComparator.MODE_RANK));
        // An empty graph still gives one, empty, layer.
        NodeList[] layers = new NodeList[top + 1];
        for (int i = 0; i < layers.length; i++) layers[i] = new NodeList();
        for (Node node : nodes) layers[ranks[node.index()]].add(node);
        return layers;
    }

    /** Barycentre sweeps, down and up, then the wishes of the edge router. */
    private void order(NodeList[] layers) {
        for (int sweep = 0; sweep < SWEEPS; sweep++) {
            // Downwards each layer follows its predecessors above; upwards, its successors below.
            for (int i = 1; i < layers.length; i++) sortByNeighbours(layers[i], layers[i - 1], true);
            for (int i = layers.length - 2; i >= 0; i--) sortByNeighbours(layers[i], layers[i + 1], false);
        }
        for (Object[] wish : wishes) {
            for (NodeList layer : layers) {
                // A wish counts only when both nodes share a layer; later wishes can undo earlier
                // ones.
                if (layer.contains(wish[0]) && layer.contains(wish[1])) {
                    layer.remove(wish[1]);
                    // The reference's index is read after the removal. Example: in [A, B, R], B
                    // after R: removing B gives [A, R], R is at 1, B goes in at 2, giving [A, R,
                    // B].
                    layer.add(layer.indexOf(wish[0]) + ((Boolean) wish[2] ? 0 : 1), wish[1]);
                }
            }
        }
    }

    /** Sorts a layer by the mean place of each node's neighbours in the next layer; a node with none keeps its place. */
    private static void sortByNeighbours(NodeList layer, NodeList next, boolean above) {
        // A copy, as the layer is cleared below.
        List<Object> nodes = new ArrayList<>(layer);
        double[] keys = new double[nodes.size()];
        for (int i = 0; i < keys.length; i++) {
            Node node = (Node) nodes.get(i);
            double sum = 0;
            int count = 0;
            for (NodeCursor nc = above ? node.predecessors() : node.successors(); nc.ok(); nc.next()) {
                int place = next.indexOf(nc.node());
                // Neighbours outside the next layer are skipped.
                if (place >= 0) {
                    sum += place;
                    count++;
                }
            }
            // A node without neighbours keeps its relative place: in a layer of 4 against 8 next,
            // place 2 gets key 4.
            keys[i] = count == 0 ? i * (next.size() / (double) Math.max(1, keys.length)) : sum / count;
        }
        Integer[] order = new Integer[keys.length];
        for (int i = 0; i < order.length; i++) order[i] = i;
        // A stable sort, so equal keys keep their order.
        Arrays.sort(order, Comparator.comparingDouble(i -> keys[i]));
        layer.clear();
        for (Integer i : order) layer.add(nodes.get(i));
    }

    /** Routes each edge from its source's bottom to its target's top. */
    private static void route(LayoutGraph graph, NodeList[] layers) {
        int[] layerOf = new int[graph.nodeCount()];
        int[] placeOf = new int[graph.nodeCount()];
        for (int i = 0; i < layers.length; i++) {
            int place = 0;
            for (NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next()) {
                layerOf[nc.node().index()] = i;
                placeOf[nc.node().index()] = place++;
            }
        }
        RoutingContext context = new RoutingContext(layerOf, placeOf);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            spread(graph, node, node.outEdges(), new EndPointComparator(context), true);
            spread(graph, node, node.inEdges(), new StartPointComparator(context), false);
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            DiagramPoint s = graph.getSourcePoint(edge);
            DiagramPoint t = graph.getTargetPoint(edge);
            Polyline bends = graph.getBends(edge);
            // Any bends the edge had are dropped.
            bends.clear();
            // Ends in line within 1e-9 give a straight edge with no bends.
            if (Math.abs(s.x - t.x) > 1e-9) {
                // Halfway between the source's bottom and the target's top, as y grows downwards.
                // Example: source at y 0 with height 40 and target at y 100 give 70.
                double middle = (graph.getY(edge.source()) + graph.getHeight(edge.source()) + graph.getY(edge.target())) / 2;
                bends.add(new DiagramPoint(s.x, middle));
                bends.add(new DiagramPoint(t.x, middle));
            }
        }
    }

    /** Spreads the free ends of the edges evenly along the node's bottom (sources) or top (targets). */
    private static void spread(LayoutGraph graph, Node node, EdgeCursor edges, Comparator<Object> order, boolean sources) {
        List<Edge> free = new ArrayList<>();
        for (; edges.ok(); edges.next()) {
            BendStyle style = sources ? BendStyle.getSourceConstraint(graph, edges.edge()) : BendStyle.getTargetConstraint(graph, edges.edge());
            // No style, or a weak one, leaves the end free; strong ends are not moved.
            if (style == null || !style.isStrong()) free.add(edges.edge());
        }
        free.sort(order);
        double width = graph.getWidth(node);
        // Sources leave the bottom, half the height below the centre; targets the top.
        double dy = (sources ? 1 : -1) * graph.getHeight(node) / 2;
        for (int i = 0; i < free.size(); i++) {
            // The free ends split the width into free + 1 equal gaps, relative to the centre.
            // Example: width 60 with two ends gives x −10 and 10.
            DiagramPoint port = new DiagramPoint(width * (i + 1) / (free.size() + 1) - width / 2, dy);
            if (sources) graph.setSourcePointRel(free.get(i), port);
            else graph.setTargetPointRel(free.get(i), port);
        }
    }
}
