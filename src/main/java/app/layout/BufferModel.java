package app.layout;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;

/** A label model for node labels: buffers of label boxes, the box a buffer gives, candidate lists. */
public interface BufferModel {
    Object createItemBuffer(Box start, LayoutItem c);

    /**
     * The buffer is one made by createItemBuffer of this model.
     */
    Box getItemBounds(Region geom, LayoutItem d, Object buffer);

    Polyline createItemList(LayoutNode node, LayoutItem c);
}
