package layout.tree;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out subtree: its root, its nodes, a box covering them and the range (along x) where the
 * edge into the root may end.
 */
class NodeGroup {
    private final LayoutGraph graph;
    private final Node root;
    private final List<NodeGroup> children = new ArrayList<>();
    final Rectangle2D.Double box;
    double rangeStart;
    double rangeEnd;

    /** The group of the root alone: its box, and its width as the range. */
    NodeGroup(LayoutGraph graph, Node root) {
        this.graph = graph;
        this.root = root;
        box = new Rectangle2D.Double(graph.getX(root), graph.getY(root), graph.getWidth(root), graph.getHeight(root));
        rangeStart = box.x;
        rangeEnd = box.getMaxX();
    }

    Node getRoot() {
        return root;
    }

    /** Takes in a child's subtree. */
    void add(NodeGroup child) {
        children.add(child);
        box.add(child.box);
    }

    void setRange(double start, double end) {
        rangeStart = start;
        rangeEnd = end;
        box.add(start, box.y);
        box.add(end, box.y);
    }

    /** Moves the subtree with the boxes and ranges of its groups. */
    void moveBy(double dx, double dy) {
        graph.setLocation(root, graph.getX(root) + dx, graph.getY(root) + dy);
        for (NodeGroup child : children) {
            child.moveBy(dx, dy);
        }
        box.x += dx;
        box.y += dy;
        rangeStart += dx;
        rangeEnd += dx;
    }
}
