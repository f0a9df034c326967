package app.canvas;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BufferModel;
import app.layout.LayoutItem;
import app.layout.LayoutNode;

/** A label model that puts a label at a port of its node; the label's model parameter is the port's key. */
public class PortLabelModel implements BufferModel {
    /** The node's port with the key, or null. */
    static NodePort portFor(DiagramNode node, Object key) {
        // Null when no port has the key; getItemBounds then falls back to the node's centre.
        return node.findPort(key);
    }

    /** The key of the node's port nearest the box's centre, or null for a node without ports. */
    public Object createItemBuffer(Box start, LayoutItem node) {
        NodePort nearest = null;
        double best = Double.MAX_VALUE;
        // The item must be a DiagramNode, or the cast fails.
        DiagramNode owner = (DiagramNode) node;
        for (int i = 0; i < owner.portCount(); i++) {
            NodePort port = owner.getPortAt(i);
            double dx = owner.getCenterX() + port.getOffsetX() - (start.getX() + start.getWidth() / 2);
            double dy = owner.getCenterY() + port.getOffsetY() - (start.getY() + start.getHeight() / 2);
            // Squared distances avoid a square root: a port 3 right and 4 below the box centre
            // scores 25. Strict less-than keeps the first port on a tie.
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = port;
            }
        }
        // Null for a node without ports.
        return nearest == null ? null : nearest.getKey();
    }

    /** A box of the size centred on the port with the key; on the node's centre when it has no such port. */
    public Box getItemBounds(Region size, LayoutItem node, Object key) {
        DiagramNode owner = (DiagramNode) node;
        NodePort port = portFor(owner, key);
        double cx = owner.getCenterX() + (port == null ? 0 : port.getOffsetX());
        double cy = owner.getCenterY() + (port == null ? 0 : port.getOffsetY());
        // For example, size 20x10 around port centre (50,30) gives the box (40,25,20,10).
        return new Box(cx - size.getWidth() / 2, cy - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    /** The keys of the node's ports. */
    public Polyline createItemList(LayoutNode layoutNode, LayoutItem node) {
        Polyline keys = new Polyline();
        // Keys are listed in port order.
        for (int i = 0; i < ((DiagramNode) node).portCount(); i++) keys.add(((DiagramNode) node).getPortAt(i).getKey());
        return keys;
    }
}
