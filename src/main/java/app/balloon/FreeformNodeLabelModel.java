package app.balloon;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BufferModel;
import app.layout.LayoutItem;
import app.layout.LayoutNode;

/** Puts a node label anywhere: the parameter is the offset of its centre from the node's centre (a DiagramPoint). */
public class FreeformNodeLabelModel implements BufferModel {
    public Object createItemBuffer(Box start, LayoutItem node) {
        // Example: node (0, 0, 40, 20) and box (30, 5, 20, 10) give (40 - 20, 10 - 10) = (20, 0).
        return new DiagramPoint(start.getX() + start.getWidth() / 2 - (node.getX() + node.getWidth() / 2),
                start.getY() + start.getHeight() / 2 - (node.getY() + node.getHeight() / 2));
    }

    public Box getItemBounds(Region size, LayoutItem node, Object offset) {
        // The offset is applied to the node's current centre, so the label moves with the node.
        DiagramPoint o = (DiagramPoint) offset;
        return new Box(node.getX() + node.getWidth() / 2 + o.x - size.getWidth() / 2,
                node.getY() + node.getHeight() / 2 + o.y - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    /** No candidates: any offset will do. */
    public Polyline createItemList(LayoutNode layoutNode, LayoutItem node) {
        return new Polyline();
    }
}
