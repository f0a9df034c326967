package app.canvas.hierarchy;

import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.grouping.NodeFamilyIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The group structure of a diagram for walks over it: the root (null), members, descendants. */
public class NodeQuery {
    private final NodeFamilyIndex families;

    public NodeQuery(GraphData graph) {
        families = new NodeFamilyIndex(graph);
    }

    /**
     * The graph argument is not used; the root comes from the index built in the constructor.
     */
    public Node rootOf(GraphData graph) {
        return families.getRoot();
    }

    /** The descendants of the node, each group before its members. */
    public Iterator<Object> iterateForward(Node root) {
        return families.getDescendants(root).iterator();
    }

    /**
     * A reversed copy of the descendants, so each group's members come before the group itself.
     */
    public Iterator<Object> iterateBackward(Node root) {
        List<Object> list = new ArrayList<>(families.getDescendants(root));
        Collections.reverse(list);
        return list.iterator();
    }

    /** The direct members of the node (the top-level nodes for the root). */
    public NodeList collectNodes(Node start) {
        return families.getChildren(start);
    }

    public Iterator<Object> iterate(NodeList nodes) {
        return nodes.iterator();
    }

    public boolean isGroupNode(Node node) {
        // A group node that has no members does not count as a group here.
        return families.isGroupNode(node) && !families.getChildren(node).isEmpty();
    }
}
