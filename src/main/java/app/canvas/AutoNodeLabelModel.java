package app.canvas;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BufferModel;
import app.layout.LayoutItem;
import app.layout.LayoutNode;

/**
 * Puts a node label on a ray from the node's centre, just outside the node's box: the parameter is
 * the ray's direction (a DiagramPoint); the default, (0, 0), centres the label on the node.
 */
public class AutoNodeLabelModel implements BufferModel {
    private static final double GAP = 2;

    public Object getDefaultParameter() {
        return DiagramPoint.ORIGIN;
    }

    /** The direction from the node's centre to the box's centre. */
    public Object createItemBuffer(Box start, LayoutItem node) {
        return new DiagramPoint(start.getX() + start.getWidth() / 2 - (node.getX() + node.getWidth() / 2),
                start.getY() + start.getHeight() / 2 - (node.getY() + node.getHeight() / 2));
    }

    public Box getItemBounds(Region size, LayoutItem node, Object direction) {
        DiagramPoint ray = (DiagramPoint) direction;
        // A zero ray leaves step 0 and centres the label on the node.
        double length = Math.hypot(ray.x, ray.y);
        double step = 0;
        if (length > 0) {
            // how far along the unit ray the label's centre goes before the boxes no longer meet
            double dx = Math.abs(ray.x) / length;
            double dy = Math.abs(ray.y) / length;
            // Per axis, the centre distance at which the boxes just touch, divided by the ray's
            // share of that axis; the nearer wins. Example: node 40×20, label 20×10, ray (1, 0)
            // gives (40 + 20) / 2 + 2 = 32.
            step = Math.min(dx > 0 ? (node.getWidth() + size.getWidth()) / 2 / dx : Double.MAX_VALUE,
                    dy > 0 ? (node.getHeight() + size.getHeight()) / 2 / dy : Double.MAX_VALUE) + GAP;
            // Scales to the ray's own length, so any length of ray gives the same place: ray (2,
            // 0) gives step 16, still 32 off.
            step /= length;
        }
        double cx = node.getX() + node.getWidth() / 2 + ray.x * step;
        double cy = node.getY() + node.getHeight() / 2 + ray.y * step;
        return new Box(cx - size.getWidth() / 2, cy - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    /** The eight compass directions. */
    public Polyline createItemList(LayoutNode layoutNode, LayoutItem node) {
        Polyline directions = new Polyline();
        // Unit rays in 45-degree steps, starting with (1, 0).
        for (int i = 0; i < 8; i++) directions.add(new DiagramPoint(Math.cos(i * Math.PI / 4), Math.sin(i * Math.PI / 4)));
        return directions;
    }
}
