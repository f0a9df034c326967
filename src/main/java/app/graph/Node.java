package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a GraphData. Its index is dense (0..n-1) over the nodes of its graph.
 */
public class Node implements GraphElement {
    GraphData graph;
    int index;
    /**
     * The live adjacency lists; every cursor below copies them, so changing edges while a cursor
     * runs does not disturb it.
     */
    final List<Edge> outList = new ArrayList<>();
    final List<Edge> inList = new ArrayList<>();

    protected Node(GraphData graph) {
        this.graph = graph;
    }

    /** The graph this node lives in, or null once it is removed. */
    public GraphData getGraph() {
        return graph;
    }

    public int index() {
        return index;
    }

    public int getIndex() {
        return index();
    }

    public EdgeCursor outEdges() {
        // Passing the graph makes the cursor pass over edges removed from it after the cursor was
        // made.
        return new EdgeCursor(outList.toArray(), graph);
    }

    public EdgeCursor inEdges() {
        return new EdgeCursor(inList.toArray(), graph);
    }

    /** The other ends of the edges, out-edges first. */
    public NodeCursor neighbors() {
        // A self-loop adds this node twice, once as a target and once as a source.
        List<Node> all = new ArrayList<>();
        for (Edge e : outList) all.add(e.target);
        for (Edge e : inList) all.add(e.source);
        return new NodeCursor(all.toArray(), graph);
    }

    /** An edge from this node to the other, or null. */
    public Edge getEdgeTo(Node other) {
        // Only out-edges are searched, so an edge from the other node to this one gives null; with
        // parallel edges the first one wins.
        for (Edge e : outList) {
            if (e.target == other) return e;
        }
        return null;
    }

    /** The first out-edge, else the first in-edge, or null. */
    public Edge firstEdge() {
        return !outList.isEmpty() ? outList.get(0) : inList.isEmpty() ? null : inList.get(0);
    }

    public Edge firstInEdge() {
        return inList.isEmpty() ? null : inList.get(0);
    }

    /** The sources of the in-edges, in in-edge order. */
    public NodeCursor predecessors() {
        return new NodeCursor(inList.stream().map(Edge::source).toArray(), graph);
    }

    public Edge firstOutEdge() {
        return outList.isEmpty() ? null : outList.get(0);
    }

    /** The targets of the out-edges, in out-edge order. */
    public NodeCursor successors() {
        return new NodeCursor(outList.stream().map(Edge::target).toArray(), graph);
    }

    /** Reorders the out-edges by the comparator, which compares edges. */
    @SuppressWarnings("unchecked")
    public void sortOutEdges(Comparator comparator) {
        // Sorts the live list, so later outEdges(), successors() and firstOutEdge() follow the new
        // order.
        outList.sort(comparator);
    }

    /** The out-edges, then the in-edges. */
    public EdgeCursor edges() {
        List<Edge> all = new ArrayList<>(outList);
        all.addAll(inList);
        return new EdgeCursor(all.toArray(), graph);
    }

    public int degree() {
        // A self-loop counts twice, once in each list.
        return inList.size() + outList.size();
    }

    public int inDegree() {
        return inList.size();
    }

    public int outDegree() {
        return outList.size();
    }

    @Override
    public String toString() {
        return "n" + index;
    }
}
