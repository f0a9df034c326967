package app.canvas;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grouping.NodeFamilyIndex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;

/** Follows a node drag in a view and finds the group node it would drop into. */
class GroupingController {
    private final ViewTransform view;
    private Node dragSubject;
    private Point2D dragPosition;

    GroupingController(ViewTransform view) {
        this.view = view;
    }

    void setDrag(Node subject, Point2D position) {
        dragSubject = subject;
        dragPosition = position;
    }

    static Node getDragSubject(GroupingController controller) {
        return controller.dragSubject;
    }

    static Point2D getDragPosition(GroupingController controller) {
        return controller.dragPosition;
    }

    DiagramController getGraph() {
        return view.getDiagram();
    }

    /** The last group node (the innermost, as groups precede members) whose box holds the position, other than the subject. */
    Object getGroupingDropTarget(Object subject, Object position) {
        // Returns null before building the family index when the position is not a point or the
        // diagram has no groups.
        if (!(position instanceof Point2D) || !NodeFamilyIndex.hasGroups(getGraph())) return null;
        NodeFamilyIndex families = new NodeFamilyIndex(getGraph());
        Point2D p = (Point2D) position;
        Node target = null;
        // No early exit: each later match overwrites target, so the last group in node order wins.
        for (NodeCursor nc = getGraph().nodes(); nc.ok(); nc.next()) {
            // The subject is skipped so that a dragged group is never its own drop target.
            if (nc.node() != subject && families.isGroupNode(nc.node()) && getGraph().getRealizer(nc.node()).contains(p.getX(), p.getY())) {
                target = nc.node();
            }
        }
        // The index is released only once the walk has finished.
        families.dispose();
        return target;
    }

    Shape getDropShape(DiagramNode group) {
        return group.getBoundingBox();
    }

    void paintDropTarget(Graphics2D g, DiagramNode group) {
        g.setColor(Color.GREEN);
        g.draw(getDropShape(group));
    }
}
