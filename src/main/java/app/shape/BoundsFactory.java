package app.shape;

import java.awt.geom.Rectangle2D;

/** Makes the bounds shapes of dragged elements. */
public final class BoundsFactory {
    private BoundsFactory() {
    }

    /** A copy of the rectangle, as the bounds of what is dragged. */
    public static Rectangle2D fromRectangle(Rectangle2D rectangle) {
        // A copy, so changing the dragged bounds leaves the given rectangle alone.
        return (Rectangle2D) rectangle.clone();
    }
}
