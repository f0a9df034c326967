package app.canvas;

import app.graph.Node;
import app.graph.NodeCursor;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse mode of a view. A click selects the node under it, and a click on empty space clears the
 * selection. An editable tool drags nodes: the node under the press (with the other selected
 * nodes when it is selected) follows the pointer in world units; past the view's edge the view
 * scrolls, and the grouping controller shows the group the node would drop into.
 */
public class BaseTool extends MouseHandler {
    private final ViewTransform view;
    private final boolean editable;
    private final ViewScroller scroller;
    private final GroupingController grouping;
    private final DropTargetPainter dropTarget;
    private Node pressed;
    private double lastX;
    private double lastY;
    private boolean moved;

    BaseTool(ViewTransform view, boolean editable) {
        super(new CanvasInput(), view);
        this.view = view;
        this.editable = editable;
        this.scroller = new ViewScroller(view);
        this.grouping = new GroupingController(view);
        this.dropTarget = new DropTargetPainter(grouping);
    }

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(editable ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR);
    }

    public void dispatchMouseEvent(MouseEvent e, int id) {
        // World units, so nodes follow the pointer at any zoom.
        double x = view.toWorldX(e.getX());
        double y = view.toWorldY(e.getY());
        DiagramController diagram = view.getDiagram();
        switch (id) {
            case MouseEvent.MOUSE_PRESSED:
                // Hit tested at press only; this node drives the whole drag.
                pressed = new HitTester(view).hitTest(x, y, 1, false).getHitNode();
                lastX = x;
                lastY = y;
                moved = false;
                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (editable && pressed != null) {
                    // The drop-target painter is added once, on the first drag step.
                    if (!moved) view.addDrawable(dropTarget);
                    moved = true;
                    // A selected node drags the whole selection; an unselected one moves alone and
                    // the selection stays.
                    NodeCursor nodes = diagram.isSelected(pressed) ? diagram.selectedNodes() : new NodeCursor(new Object[] {pressed});
                    // Moves by the step since the last event, not from the press point.
                    for (; nodes.ok(); nodes.next()) diagram.translateNode(nodes.node(), x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    grouping.setDrag(pressed, new Point2D.Double(x, y));
                    scroller.follow(e);
                    view.repaint();
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                // A press and release with no drag counts as a click; a drag never changes the
                // selection, and in a tool that isn't editable every release is a click.
                if (!moved) {
                    diagram.unselectAll();
                    if (pressed != null) diagram.setSelected(pressed, true);
                }
                // Release always resets the drag state, scrolling and drop-target painter, even
                // when nothing was dragged.
                pressed = null;
                scroller.stop();
                grouping.setDrag(null, null);
                view.removeDrawable(dropTarget);
                view.repaint();
                break;
            default:
        }
    }
}
