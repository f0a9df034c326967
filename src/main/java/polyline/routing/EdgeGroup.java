/*
 * Collects the edges that share an end node and a group id, with the bends their shared route
 * offers later edges; equality and hashing use the node and id by identity plus the reversed flag,
 * so groups work as map or set keys.
 */
package polyline.routing;

import app.graph.Edge;
import app.graph.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edges that share an end node and a group id (compared by identity); reversed for a target
 * group. Its shared bends are offered to its later edges.
 */
class EdgeGroup {
    private final Node node;
    private final Object id;
    private final boolean reversed;
    private final List<Edge> edges = new ArrayList<>();
    private final List<Bend> bends = new ArrayList<>();
    private final Set<Bend> candidates = new HashSet<>();
    private final List<Bend> replaced = new ArrayList<>();
    private double cost;
    private boolean done;

    EdgeGroup(Node node, Object id, boolean reversed) {
        this.node = node;
        this.id = id;
        this.reversed = reversed;
    }

    /**
     * Returns the live list, not a copy; callers that change it change the group.
     */
    static List<Edge> edgesOf(EdgeGroup group) {
        return group.edges;
    }

    static List<Bend> bendsOf(EdgeGroup group) {
        return group.bends;
    }

    static Set<Bend> candidatesOf(EdgeGroup group) {
        return group.candidates;
    }

    static boolean isDone(EdgeGroup group) {
        return group.done;
    }

    static void setDone(EdgeGroup group, boolean done) {
        group.done = done;
    }

    static void setCost(EdgeGroup group, double cost) {
        group.cost = cost;
    }

    /**
     * Keeps the list and the set in step; a bend added twice appears twice in the list but once in
     * the set.
     */
    void addBend(Bend bend) {
        bends.add(bend);
        candidates.add(bend);
    }

    void addReplacedBend(Bend bend) {
        replaced.add(bend);
    }

    @Override
    public boolean equals(Object o) {
        // The id is compared with ==, so distinct but equal id objects make different groups.
        return o instanceof EdgeGroup && ((EdgeGroup) o).node == node && ((EdgeGroup) o).id == id
                && ((EdgeGroup) o).reversed == reversed;
    }

    @Override
    public int hashCode() {
        // Identity hashes keep this consistent with equals; the same node and id give hashes one
        // apart for reversed and not reversed.
        return System.identityHashCode(node) * 31 + System.identityHashCode(id) + (reversed ? 1 : 0);
    }
}
