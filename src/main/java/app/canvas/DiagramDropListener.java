/*
 * Handles dragging nodes from outside onto a diagram canvas, converting each screen position to
 * world coordinates through the view transform. On entry it builds a temporary copy of the dragged
 * node in a helper controller and records the entry point and the copy's center. On each drag-over
 * it moves that copy, snapped if snapping is on, and refreshes an outline preview. On drop it
 * computes the final center and hands the node to the view. dragEnter fills origin, dropPoint and
 * draggedNode, which dragOver and drop read; drop and dragExit both tear down the preview
 * drawables and end snapping through releaseDragState.
 */
package app.canvas;

import app.geom.DiagramPoint;
import app.graph.Node;
import app.shape.BoundsFactory;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

class DiagramDropListener implements DropTargetListener {
    /**
     * Converts between screen and world coordinates and hosts the preview drawables.
     */
    private final ViewTransform canvas;
    private final DiagramView view;
    /**
     * Router that holds the drag handler, the outline preview and the snapper's drawable; update()
     * is called on it after each position or snapping change.
     */
    private InputRouter dragger;
    private DragHandler dragHandler;
    /**
     * Realizer of the temporary node copy created in dragEnter; dragOver moves the copy only while
     * this is non-null.
     */
    private DiagramNode draggedNode;
    /**
     * World position of the pointer when the drag entered the canvas.
     */
    private Point2D.Double origin;
    /**
     * World center of the node copy at entry, or the entry point itself when neither preview nor
     * snapping is on; the pointer's movement since entry is added to it.
     */
    private Point2D.Double dropPoint;
    private final DragTool dragTool;
    private PreviewLayer dragPreview;
    /**
     * True when the outline is enabled and the canvas reports raw positioning; dragOver then feeds
     * the unsnapped pointer to the outline, and drop records the exact pointer location.
     */
    private boolean rawPosition;

    public DiagramDropListener(DiagramView view, ViewTransform canvas) {
        this.view = view;
        this.canvas = canvas;

        this.origin = new Point2D.Double();

        // The drag handler, the preview and the snapper drawable are all registered with this one
        // router, which later update() calls act on.
        this.dragger = new InputRouter(canvas);
        this.dragHandler = new DragHandler(this);
        this.dragTool = view.getDragTool();
        this.dragPreview = dragTool.createPreview();
        this.dragger.add(this.dragHandler);
        this.dragger.add(this.dragPreview);

        this.dragger.add(DiagramView.getSnapper(view).getDrawable());

        this.dropPoint = new Point2D.Double();
    }

    public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
        // Reset on every entry so the raw-position mode of an earlier drag does not carry over.
        rawPosition = false;
        // All preview and snapping work happens only when the drop handler can get a node from the
        // event; otherwise this method does nothing.
        DiagramNode node = (DiagramNode) DiagramView.getDropHandler(view).getNode(dropTargetDragEvent);
        if (node != null) {
            this.checkDrag(dropTargetDragEvent);
            Point l = dropTargetDragEvent.getLocation();
            origin.x = canvas.toWorldX(l.x);
            origin.y = canvas.toWorldY(l.y);
            // A real node copy is needed both for the on-screen preview and for the snapper, which
            // takes graph nodes and their bounds.
            if (view.previewNodeEnabled || view.snappingEnabled) {
                DiagramController controller = this.dragHandler.controller;
                controller.clear();
                DiagramNode nn = node.createCopy();
                nn.setCenter(origin.x, origin.y);
                Node n = controller.createNode(nn);
                draggedNode = controller.getRealizer(n);
                // The center is read back from the realizer, and every later move is expressed
                // relative to it.
                dropPoint.x = draggedNode.getCenterX();
                dropPoint.y = draggedNode.getCenterY();
            } else {
                dropPoint.x = origin.x;
                dropPoint.y = origin.y;
            }
            if (view.previewNodeEnabled) {
                canvas.addDrawable(this.dragHandler);
            }
            if (view.isOutlineEnabled()) {
                rawPosition = DiagramView.isRawPosition(canvas);
                if (this.isPreviewEnabled()) {
                    this.dragTool.updatePreview(canvas, origin.x, origin.y, dragPreview);
                    // Removed before being added so that a repeated entry does not attach the
                    // preview twice.
                    canvas.removeDrawable(dragPreview);
                    canvas.addDrawable(dragPreview);
                }
            }
            if (view.snappingEnabled) {
                // The snapper receives only the dragged node and its current bounds; the other
                // collections are passed empty.
                ArrayList nodes = new ArrayList(1);
                nodes.add(draggedNode.getNode());
                DiagramView.getSnapper(view).setView(canvas);
                DiagramView.getSnapper(view).startDrag(
                        new DiagramPoint(origin.x, origin.y),
                        nodes,
                        Collections.EMPTY_LIST,
                        Collections.EMPTY_SET,
                        BoundsFactory.fromRectangle(new Rectangle2D.Double(draggedNode.getX(), draggedNode.getY(), draggedNode.getWidth(), draggedNode.getHeight())));
                this.dragger.update();
            }
        }
    }

    /**
     * Rejects the drag whenever the drop handler does not accept the current event; called on
     * entry when a node was found, on every drag-over and when the drop action changes.
     */
    private void checkDrag(DropTargetDragEvent e) {
        if (!DiagramView.getDropHandler(view).accepts(e)) {
            e.rejectDrag();
        }
    }

    public void drop(DropTargetDropEvent e) {
        Point l = e.getLocation();
        double x = canvas.toWorldX(l.x);
        double y = canvas.toWorldY(l.y);
        DiagramPoint p;
        // The point is snapped while the snapper's drag from dragEnter is still running;
        // releaseDragState ends that drag just below.
        if (view.snappingEnabled) {
            p = DiagramView.getSnapper(view).snap(new DiagramPoint(x, y));
        } else {
            p = new DiagramPoint(x, y);
        }
        double wantedX = 0;
        double wantedY = 0;
        // Drag visuals are removed before the accept check, so they disappear even when the drop
        // is rejected.
        releaseDragState();

        if (!DiagramView.getDropHandler(view).acceptsDrop(e)) {
            e.rejectDrop();
            return;
        }

        try {
            e.acceptDrop(e.getDropAction());
            DiagramNode node = (DiagramNode) DiagramView.getDropHandler(view).getNode(e);
            if (node != null) {
                // Example: entry at origin (100, 50), copy centered at (110, 60), drop snapped to
                // p (200, 80), giving a wanted center of (110+200-100, 60+80-50) = (210, 90).
                if (view.previewNodeEnabled || view.snappingEnabled) {
                    // keep the offset between the grab point and the node center
                    wantedX = dropPoint.x + p.x - origin.x;
                    wantedY = dropPoint.y + p.y - origin.y;
                } else {
                    // Snapping is off in this branch, so x and y are the same as p.
                    wantedX = x;
                    wantedY = y;
                }

                // A position is recorded only in raw-position mode; otherwise null is set.
                DiagramPoint point = rawPosition ? new DiagramPoint(x, y) : null;
                DiagramView.setDropPosition(canvas, point);
                // The drop is reported as successful, and afterDrop runs, only when the view
                // actually placed the node.
                if (view.dropNode(canvas, node, wantedX, wantedY)) {
                    e.dropComplete(true);
                    view.afterDrop(canvas);
                } else {
                    e.dropComplete(false);
                }
            } else {
                e.dropComplete(false);
            }
        } catch (RuntimeException ex) {
            e.dropComplete(false);
            throw ex;
        }
    }

    /**
     * Shared teardown for drop and dragExit; the graph views are refreshed so the detached
     * drawables no longer show.
     */
    private void releaseDragState() {
        canvas.removeDrawable(dragPreview);
        canvas.removeDrawable(dragHandler);
        canvas.getGraph().updateViews();
        if (view.snappingEnabled) {
            DiagramView.getSnapper(view).endDrag();
            dragger.update();
        }
    }

    public void dragExit(DropTargetEvent e) {
        releaseDragState();
    }

    /**
     * A different drop action can change what the drop handler accepts, so acceptance is checked
     * again.
     */
    public void dropActionChanged(DropTargetDragEvent e) {
        this.checkDrag(e);
    }

    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        DiagramNode node = this.draggedNode;
        // The node copy moves only when preview is on and dragEnter created a copy; the outline is
        // updated separately, whenever the drag tool is active.
        boolean hasNode = (view.previewNodeEnabled) && node != null;
        boolean needsOutlineUpdate = this.isPreviewEnabled();
        if (hasNode || needsOutlineUpdate) {
            Point l = dropTargetDragEvent.getLocation();
            double nx = canvas.toWorldX(l.x);
            double ny = canvas.toWorldY(l.y);
            DiagramPoint p;
            if (hasNode) {
                if (view.snappingEnabled) {
                    p = DiagramView.getSnapper(view).snap(new DiagramPoint(nx, ny));
                } else {
                    p = new DiagramPoint(nx, ny);
                }

                // In raw-position mode the outline follows the unsnapped pointer, while the node
                // copy still follows the snapped point.
                if (!rawPosition) {
                    ny = p.y;
                    nx = p.x;
                }
                // Same offset rule as in drop: the copy's center moves by the pointer's
                // displacement since entry.
                node.setCenter(dropPoint.x + p.x - origin.x, dropPoint.y + p.y - origin.y);
            }
            if (needsOutlineUpdate) {
                this.dragTool.updatePreview(this.canvas, nx, ny, dragPreview);
            }
            this.dragger.update();
        }
        // Acceptance is checked on every move, even when nothing is drawn.
        this.checkDrag(dropTargetDragEvent);
    }

    private boolean isPreviewEnabled() {
        return this.dragTool.isActive();
    }
}
