package app.layout;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;

/** A label model for edge labels: buffers of label boxes, the box a buffer gives, candidate lists. */
public interface BoundsModel {
    /**
     * For edge labels the context carries the edge's path.
     */
    Object createBuffer(Box start, LayoutContext context, LayoutItem c, LayoutItem d);

    Object createEmptyBuffer();

    /**
     * The buffer is one made by createBuffer or createEmptyBuffer of this model.
     */
    Box getBounds(Region coord, LayoutContext context, LayoutItem c, LayoutItem d, Object buffer);

    Polyline createList(LayoutView view, LayoutContext context, LayoutItem c, LayoutItem d);
}
