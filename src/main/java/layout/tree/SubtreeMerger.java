package layout.tree;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

/**
 * The split placer: for the run, the first half of a node's children hang from a left dummy whose
 * row ends left of the node's centre line, the rest from a right dummy whose row starts right of
 * it (PortAssignmentStep). The node's group is the two dummies' groups, which stand where it does.
 */
public class SubtreeMerger implements PortHandler {
    private PortHandler leftMarker;
    private PortHandler rightMarker;

    static PortHandler leftSideMarker(SubtreeMerger merger) {
        return merger.leftMarker;
    }

    static PortHandler rightSideMarker(SubtreeMerger merger) {
        return merger.rightMarker;
    }

    NodeList leftNeighbors(Node node, LayoutGraph graph) {
        NodeList left = new NodeList(node.successors());
        // Keeps the first size/2 children, so an odd middle child goes right. With 5 children,
        // left gets 2 and right gets 3.
        left.subList(left.size() / 2, left.size()).clear();
        return left;
    }

    NodeList rightNeighbors(Node node, LayoutGraph graph) {
        NodeList right = new NodeList(node.successors());
        // Drops those same first size/2 children, so left and right together hold each child
        // exactly once.
        right.subList(0, right.size() / 2).clear();
        return right;
    }

    @Override
    public void configurePorts(Node node, NodeMap portCalculator) {
    }

    @Override
    public NodeGroup createGroup(DataSource shapes, DataSource targetPortConstraints, LayoutGraph graph, Node node, byte direction) {
        // The group holds the children's groups as they are at this call.
        NodeGroup group = new NodeGroup(graph, node);
        for (NodeCursor nc = node.successors(); nc.ok(); nc.next()) {
            group.add((NodeGroup) shapes.get(nc.node()));
        }
        return group;
    }

    @Override
    public GraphModification createModification(MergeContext context, LayoutGraph graph, Node node) {
        // The markers are set only here; before this call leftSideMarker and rightSideMarker give
        // null.
        leftMarker = new RowPlacer(context, -1);
        rightMarker = new RowPlacer(context, 1);
        return new PortAssignmentStep(this, graph, node);
    }
}
