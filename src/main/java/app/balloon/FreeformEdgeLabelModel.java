package app.balloon;

import app.canvas.AutoEdgeLabelModel;
import app.geom.Box;
import app.geom.DiagramPoint;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BoundsModel;
import app.layout.LayoutContext;
import app.layout.LayoutItem;
import app.layout.LayoutView;

/** Puts an edge label anywhere: the parameter is the offset of its centre from the middle of the edge's path (a DiagramPoint). */
public class FreeformEdgeLabelModel implements BoundsModel {
    /**
     * The offset that makes getBounds put a label of the box's size back on the box.
     */
    public Object createBuffer(Box start, LayoutContext path, LayoutItem source, LayoutItem target) {
        DiagramPoint middle = AutoEdgeLabelModel.pointAt(path.getPath(), 0.5);
        // Example: a 20×10 box at (40, 0) with the path's middle at (45, 3) gives (50 - 45, 5 - 3)
        // = (5, 2).
        return new DiagramPoint(start.getX() + start.getWidth() / 2 - middle.x, start.getY() + start.getHeight() / 2 - middle.y);
    }

    /** The default parameter: the path's middle. */
    public Object createEmptyBuffer() {
        return DiagramPoint.ORIGIN;
    }

    public Box getBounds(Region size, LayoutContext path, LayoutItem source, LayoutItem target, Object offset) {
        DiagramPoint middle = AutoEdgeLabelModel.pointAt(path.getPath(), 0.5);
        // The parameter must be a DiagramPoint; anything else fails the cast.
        DiagramPoint o = (DiagramPoint) offset;
        return new Box(middle.x + o.x - size.getWidth() / 2, middle.y + o.y - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    /** No candidates: any offset will do. */
    public Polyline createList(LayoutView view, LayoutContext path, LayoutItem source, LayoutItem target) {
        return new Polyline();
    }
}
