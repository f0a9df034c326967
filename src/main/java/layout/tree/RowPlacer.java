package layout.tree;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * The placer of inner nodes: the children's subtrees go in a row, spacing apart and spacing below
 * the node. The plain row starts at the node's left and then the node's style places the node;
 * a split side's row ends left of (side -1) or starts right of (side 1) the node's centre line.
 */
class RowPlacer implements PortHandler {
    private final MergeContext context;
    private final int side;

    RowPlacer(MergeContext context, int side) {
        this.context = context;
        this.side = side;
    }

    @Override
    public void configurePorts(Node node, NodeMap portCalculator) {
    }

    @Override
    public NodeGroup createGroup(DataSource shapes, DataSource targetPortConstraints, LayoutGraph graph, Node node, byte direction) {
        double spacing = context.getSpacing();
        List<PlacementNode> children = new ArrayList<>();
        // Starts at -spacing so that n children add only n-1 gaps. For children 30 and 50 wide
        // with spacing 10, the width is -10 + 40 + 60 = 90. With no children it stays at -spacing.
        double width = -spacing;
        for (NodeCursor nc = node.successors(); nc.ok(); nc.next()) {
            PlacementNode child = new PlacementNode(NodeConstraint.DEFAULT, (NodeGroup) shapes.get(nc.node()));
            children.add(child);
            width += child.getRight() - child.getLeft() + spacing;
        }
        // The left row ends spacing/2 left of the centre line and the right row starts spacing/2
        // right of it, so the two split rows stand spacing apart.
        double x = side == 0 ? graph.getX(node)
                : side < 0 ? graph.getCenterX(node) - spacing / 2 - width : graph.getCenterX(node) + spacing / 2;
        double y = graph.getY(node) + graph.getHeight(node) + spacing;
        for (PlacementNode child : children) {
            child.moveTo(x, y);
            // The next child starts spacing right of this child's right edge.
            x = child.getRight() + spacing;
        }
        // Only the plain row lets the style move the node; a split side leaves it where it is.
        // Without children the style is never called.
        if (side == 0 && !children.isEmpty()) {
            context.getStyle(node).layout(new PlacementNode(NodeConstraint.DEFAULT, new NodeGroup(graph, node)), children, spacing);
        }
        NodeGroup group = new NodeGroup(graph, node);
        for (PlacementNode child : children) {
            group.add(child.getGroup());
        }
        return group;
    }

    @Override
    public GraphModification createModification(MergeContext context, LayoutGraph graph, Node node) {
        return null;
    }
}
