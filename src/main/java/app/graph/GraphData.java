package app.graph;

import app.util.DataMaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph. Node and edge indices stay dense (0..n-1) when elements are removed, and the
 * graph holds a registry of data providers by key.
 */
public class GraphData {
    /** Control-flow flag; left at its default. */
    public static int counter;

    private final List<Node> nodeList = new ArrayList<>();
    private final List<Edge> edgeList = new ArrayList<>();
    private final Map<Object, DataSource> providers = new HashMap<>();

    public Node createNode() {
        Node node = new Node(this);
        // Taking the size before adding keeps indices dense: the fourth node gets index 3.
        node.index = nodeList.size();
        nodeList.add(node);
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        // Null references put the edge at the end of both end nodes' lists.
        return new Edge(this, source, null, target, null, 0, 0);
    }

    public Node newNode() {
        return createNode();
    }

    public Edge newEdge(Node source, Node target) {
        return createEdge(source, target);
    }

    /** Removes the node with its edges. */
    public void removeNode(Node node) {
        // Copies, because removeEdge changes the lists while they are walked, which would throw
        // ConcurrentModificationException.
        for (Edge edge : new ArrayList<>(node.outList)) removeEdge(edge);
        for (Edge edge : new ArrayList<>(node.inList)) removeEdge(edge);
        hideNode(node); // with its edges gone, only the node itself is taken out
    }

    public void removeEdge(Edge edge) {
        hideEdge(edge);
        edge.release();
    }

    /** Puts a removed edge back between its old end nodes. */
    public void reinsertEdge(Edge edge) {
        // The edge goes last in the lists and gets the highest index; its old positions are not
        // restored.
        insertEdge(edge, null, 0, null, 0);
    }

    void insertEdge(Edge edge, Edge sourceReference, int sourceOffset, Edge targetReference, int targetOffset) {
        edge.graph = this;
        // A new or returning edge always takes the last index.
        edge.index = edgeList.size();
        edgeList.add(edge);
        insert(edge.source.outList, edge, sourceReference, sourceOffset);
        insert(edge.target.inList, edge, targetReference, targetOffset);
    }

    private static void insert(List<Edge> list, Edge edge, Edge reference, int offset) {
        // A missing reference gives -1 and appends. Offset 0 goes after the reference, any other
        // offset before it: with [a, b] and reference a, offset 0 gives [a, e, b] and offset 1
        // gives [e, a, b].
        int at = list.indexOf(reference);
        list.add(at < 0 ? list.size() : offset == 0 ? at + 1 : at, edge);
    }

    public boolean contains(Object element) {
        // Membership is the element's graph field, so hidden and removed elements are not
        // contained.
        return element instanceof Node ? ((Node) element).graph == this
                : element instanceof Edge && ((Edge) element).graph == this;
    }

    public NodeCursor nodes() {
        // Cursors run over an array copy, so elements can be added or removed while walking.
        return new NodeCursor(nodeList.toArray(), this);
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edgeList.toArray(), this);
    }

    public int nodeCount() {
        return nodeList.size();
    }

    public int getNodeCount() {
        return nodeCount();
    }

    /** The edges, in a list of their own. */
    public EdgeList getEdges() {
        EdgeList list = new EdgeList();
        // A copy; changing it leaves the graph unchanged.
        list.addAll(edgeList);
        return list;
    }

    public Edge[] getEdgeArray() {
        return edgeList.toArray(new Edge[0]);
    }

    /** Turns the edge around: its source becomes its target. */
    public void reverseEdge(Edge edge) {
        // The edge moves to the end of its new end nodes' lists; its index is unchanged.
        edge.source.outList.remove(edge);
        edge.target.inList.remove(edge);
        Node source = edge.source;
        edge.source = edge.target;
        edge.target = source;
        edge.source.outList.add(edge);
        edge.target.inList.add(edge);
    }

    /** Gives the same edge new end nodes; it goes last in the out-edges of the source and the in-edges of the target. */
    public void changeEdge(Edge edge, Node source, Node target) {
        edge.source.outList.remove(edge);
        edge.target.inList.remove(edge);
        edge.source = source;
        edge.target = target;
        source.outList.add(edge);
        target.inList.add(edge);
    }

    public NodeCursor getNodeCursor() {
        return nodes();
    }

    public EdgeCursor getEdgeCursor() {
        return edges();
    }

    /** Takes a node and its edges out of the graph until unhideNode; it keeps its data. */
    public List<Edge> hideNode(Node node) {
        // The set lists a self-loop once; hiding it twice would remove the edge now at its stale
        // index.
        Set<Edge> unique = new LinkedHashSet<>(node.outList);
        unique.addAll(node.inList);
        List<Edge> edges = new ArrayList<>(unique);
        for (Edge edge : edges) hideEdge(edge);
        // Removes by position, then renumbers later nodes: removing index 1 of 4 turns indices 2
        // and 3 into 1 and 2.
        nodeList.remove(node.index);
        for (int i = node.index; i < nodeList.size(); i++) nodeList.get(i).index = i;
        // With its graph cleared, contains gives false until unhideNode.
        node.graph = null;
        // unhideNode does not bring these edges back; each must be unhidden on its own.
        return edges;
    }

    /** Hides an edge given where a node is expected. */
    public void hideNode(Edge edge) {
        hideEdge(edge);
    }

    public void unhideNode(Node node) {
        node.graph = this;
        // The node goes last and may get a different index than before.
        node.index = nodeList.size();
        nodeList.add(node);
    }

    /** Takes an edge out of the graph until unhideEdge; it keeps its data. */
    public void hideEdge(Edge edge) {
        // Removes by position, so the edge's index must be current and the edge must be in this
        // graph.
        edgeList.remove(edge.index);
        // Renumbers later edges so indices stay dense.
        for (int i = edge.index; i < edgeList.size(); i++) edgeList.get(i).index = i;
        edge.source.outList.remove(edge);
        edge.target.inList.remove(edge);
        edge.graph = null;
    }

    public void unhideEdge(Edge edge) {
        reinsertEdge(edge);
    }

    public NodeMap createNodeMap() {
        // The map is made without this graph, so it is not bound to its nodes.
        return DataMaps.createNodeMap();
    }

    public EdgeMap createEdgeMap() {
        return DataMaps.createEdgeMap();
    }

    /** Releases a map from createNodeMap; hash-backed maps need nothing. */
    public void disposeNodeMap(DataValueMap map) {
    }

    /** Releases a map from createEdgeMap; hash-backed maps need nothing. */
    public void disposeEdgeMap(DataValueMap map) {
    }

    public void restoreNodeMap(DataValueMap map) {
        // Same as disposeNodeMap, which does nothing.
        disposeNodeMap(map);
    }

    public void disposeMap(DataValueMap map) {
        disposeNodeMap(map);
    }

    public DataSource getDataProvider(Object key) {
        // Null when no provider is registered under the key.
        return providers.get(key);
    }

    public void addDataProvider(Object key, DataSource provider) {
        // Replaces any provider already under the same key.
        providers.put(key, provider);
    }

    public DataSource getDataSource(Object key) {
        return getDataProvider(key);
    }

    public DataSource getData(Object key) {
        return getDataProvider(key);
    }

    public void setData(Object key, DataSource provider) {
        addDataProvider(key, provider);
    }

    public void removeDataProvider(Object key) {
        providers.remove(key);
    }
}
