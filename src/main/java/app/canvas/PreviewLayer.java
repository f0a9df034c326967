package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Something a view draws over its diagram; null bounds stand for the whole view. */
interface PreviewLayer {
    /**
     * Drawn after the diagram, in world coordinates, with the view's zoom and view point already
     * applied.
     */
    void paint(Graphics2D g);

    Rectangle getBounds();
}
