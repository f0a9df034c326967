/*
 * Copies diagram nodes and the edges between them from one graph into another. A node is copied as
 * a new node built from the original's appearance, and an edge through Edge.createCopy. A node map
 * records each original and its copy, and an edge map does the same for edges. copy fills the node
 * map from a cursor, and copyGraph then copies those nodes and every edge whose two ends were both
 * copied.
 */
package app.canvas;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.util.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies diagram nodes, with their appearances, and the edges among them, with theirs
 * (Edge.createCopy) and their paths, through its factory (a FactoryWrapper round itself).
 */
class GraphBuilder implements ElementFactory {
    /**
     * Nodes and edges are created through this factory rather than through this object directly.
     */
    private final ElementFactory factory = new FactoryWrapper(this, this);

    public Node createNode(GraphData graph, Node original) {
        // The new node is made from the original's realizer, the same way a dropped template
        // becomes a node.
        return ((DiagramController) graph).createNode(((DiagramController) original.getGraph()).getRealizer(original));
    }

    public Edge createEdge(GraphData graph, Node source, Node target, Edge original) {
        return original.createCopy(graph, source, target);
    }

    public GraphData createGraph() {
        return new DiagramController();
    }

    public void copyGraph(GraphData from, GraphData to) {
        copyGraph(from, to, new HashMap(), new HashMap());
    }

    @SuppressWarnings("unchecked")
    public void copyGraph(GraphData from, GraphData to, Map nodeMap, Map edgeMap) {
        // An empty node map means every node of the source graph; otherwise only the nodes already
        // keyed in the map are copied.
        List<Object> originals = nodeMap.isEmpty() ? new ArrayList<>(new NodeList(from.nodes())) : new ArrayList<>(nodeMap.keySet());
        for (Object node : originals) nodeMap.put(node, factory.createNode(to, (Node) node));
        for (EdgeCursor ec = from.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            // Edges leaving the copied set are skipped: with A and B copied, A→B is copied but B→C
            // is not.
            if (nodeMap.containsKey(edge.source()) && nodeMap.containsKey(edge.target())) {
                Edge copy = factory.createEdge(to, (Node) nodeMap.get(edge.source()), (Node) nodeMap.get(edge.target()), edge);
                edgeMap.put(edge, copy);
                // End anchors and bends are carried over only when both graphs are layout graphs;
                // otherwise the copy keeps its default path.
                if (from instanceof LayoutGraph && to instanceof LayoutGraph) {
                    LayoutGraph source = (LayoutGraph) from;
                    LayoutGraph target = (LayoutGraph) to;
                    target.setSourcePointRel(copy, source.getSourceAnchor(edge));
                    target.setTargetPointRel(copy, source.getTargetAnchor(edge));
                    target.getBends(copy).addAll(source.getBends(edge));
                }
            }
        }
    }

    /** Copies the nodes and the edges among them into the target. */
    Map copy(NodeCursor nodes, GraphData from, GraphData to) {
        Map nodeMap = new LinkedHashMap();
        // The linked map keeps the cursor's order, with null values until copyGraph puts in each
        // copy.
        for (nodes.toFirst(); nodes.ok(); nodes.next()) nodeMap.put(nodes.node(), null);
        // An empty cursor returns an empty map and copies nothing.
        if (!nodeMap.isEmpty()) copyGraph(from, to, nodeMap, new HashMap());
        return nodeMap;
    }
}
