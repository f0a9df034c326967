package layout.tree;

import app.graph.Node;
import app.layout.BendStyle;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out subtree: its root, its nodes, a box covering them and the range where the edge into
 * the root may end: along x, or along y when the edge ends on the root's east or west side (such
 * a range leaves the box as it is).
 */
class NodeGroup {
    private final LayoutGraph graph;
    private final Node root;
    private final List<NodeGroup> children = new ArrayList<>();
    final Rectangle2D.Double box;
    double rangeStart;
    double rangeEnd;
    private final boolean alongY;

    /** The group of the root alone: its box, and its width (height, for an east or west end) as the range. */
    NodeGroup(LayoutGraph graph, Node root) {
        this.graph = graph;
        this.root = root;
        box = new Rectangle2D.Double(graph.getX(root), graph.getY(root), graph.getWidth(root), graph.getHeight(root));
        // Only the first in-edge is read: in a tree a non-root node has exactly one, and the root
        // has none.
        BendStyle side = root.firstInEdge() == null ? null : BendStyle.getTargetConstraint(graph, root.firstInEdge());
        alongY = side != null && (side.isEast() || side.isWest());
        // The range starts as the root's own extent along the chosen axis.
        rangeStart = alongY ? box.y : box.x;
        rangeEnd = alongY ? box.getMaxY() : box.getMaxX();
    }

    Node getRoot() {
        return root;
    }

    /** Takes in a child's subtree. */
    void add(NodeGroup child) {
        children.add(child);
        // The box grows to cover the child while the range stays as it is.
        box.add(child.box);
    }

    void setRange(double start, double end) {
        rangeStart = start;
        rangeEnd = end;
        // A y range leaves the box alone. An x range widens the box to cover both ends, at its
        // top.
        if (alongY) return;
        box.add(start, box.y);
        box.add(end, box.y);
    }

    /** Moves the subtree with the boxes and ranges of its groups. */
    void moveBy(double dx, double dy) {
        // The root and every child's subtree move by the same amount, so the whole subtree keeps
        // its shape. Boxes and ranges are shifted, not recomputed.
        graph.setLocation(root, graph.getX(root) + dx, graph.getY(root) + dy);
        for (NodeGroup child : children) {
            child.moveBy(dx, dy);
        }
        box.x += dx;
        box.y += dy;
        rangeStart += alongY ? dy : dx;
        rangeEnd += alongY ? dy : dx;
    }
}
