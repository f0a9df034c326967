package app.layout.grouping;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * The group structure of a graph, read from its grouping data (NodeDataKeys): which nodes are
 * groups, and the group each node belongs to. Top-level nodes have the root, null, as parent.
 */
public class NodeFamilyIndex {
    private final GraphData graph;
    private final DataSource groupFlags;
    private final Map<Node, Node> parents = new HashMap<>();
    private final Map<Node, NodeList> children = new HashMap<>();

    public NodeFamilyIndex(GraphData graph) {
        this.graph = graph;
        // May be null; then only nodes with members count as groups.
        this.groupFlags = graph.getDataProvider(NodeDataKeys.groupRootKey);
        DataSource ids = graph.getDataProvider(NodeDataKeys.anchorKey);
        DataSource parentIds = graph.getDataProvider(NodeDataKeys.groupIdKey);
        Map<Object, Node> byId = new HashMap<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Object id = ids == null ? null : ids.get(nc.node());
            // When two nodes share an id, the later one in node order wins.
            if (id != null) byId.put(id, nc.node());
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Object parentId = parentIds == null ? null : parentIds.get(nc.node());
            // A group id naming no node makes the node top-level.
            Node parent = parentId == null ? null : byId.get(parentId);
            parents.put(nc.node(), parent);
            // Top-level nodes are listed under the null key, which HashMap allows.
            children.computeIfAbsent(parent, p -> new NodeList()).add(nc.node());
        }
    }

    /** Whether the graph has grouping data: group flags and group ids. */
    public static boolean hasGroups(GraphData graph) {
        // Anchor ids are not checked; without them every node reads as top-level.
        return graph.getDataProvider(NodeDataKeys.groupRootKey) != null
                && graph.getDataProvider(NodeDataKeys.groupIdKey) != null;
    }

    public static boolean isGrouped(GraphData graph) {
        return hasGroups(graph);
    }

    public static boolean isFlat(GraphData graph) {
        return !hasGroups(graph);
    }

    public Node getRoot() {
        // Null, the same value top-level nodes have as parent.
        return null;
    }

    public Node getParent(Node node) {
        return parents.get(node);
    }

    public Node getParentNode(Node node) {
        return getParent(node);
    }

    public boolean isGroupNode(Node node) {
        // A node with members is a group even without its flag.
        return (groupFlags != null && groupFlags.getBool(node)) || children.containsKey(node);
    }

    public boolean isGroup(Node node) {
        return isGroupNode(node);
    }

    public boolean contains(Node node) {
        return isGroupNode(node);
    }

    public NodeList listOf(Node group) {
        return getChildren(group);
    }

    /** The direct members of a group, or the top-level nodes for the root. */
    public NodeList getChildren(Node group) {
        NodeList list = children.get(group);
        // A new empty list for a node without members; otherwise the stored list itself.
        return list == null ? new NodeList() : list;
    }

    /** The members of a group at every depth, each group before its members. */
    public NodeList getDescendants(Node group) {
        NodeList result = new NodeList();
        for (NodeCursor nc = getChildren(group).nodes(); nc.ok(); nc.next()) {
            result.add(nc.node());
            result.addAll(getDescendants(nc.node()));
        }
        return result;
    }

    /** Whether the edge joins a group and one of its members. */
    public boolean isGroupEdge(Edge edge) {
        // A member at any depth counts, not only a direct one.
        return isAncestor(edge.source(), edge.target()) || isAncestor(edge.target(), edge.source());
    }

    private boolean isAncestor(Node group, Node node) {
        // Walks up to the root; a group is not its own ancestor.
        for (Node p = getParent(node); p != null; p = getParent(p)) {
            if (p == group) return true;
        }
        return false;
    }

    public void dispose() {
        // After dispose every node reads as top-level and memberless; only group flags still mark
        // groups.
        parents.clear();
        children.clear();
    }
}
