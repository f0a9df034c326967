/*
 * Callback contract that receives a diagram element together with its new bounds rectangle.
 */
package app.canvas;

import java.awt.geom.Rectangle2D;

public interface BoundsListener {
    void onBoundsChanged(DiagramElement el, Rectangle2D r);
}
