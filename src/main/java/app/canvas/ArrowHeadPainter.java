/*
 * Paints a fixed open arrowhead at the origin of the current graphics coordinates, stroked with
 * the highlight stroke.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;

class ArrowHeadPainter implements PreviewLayer {
  GeneralPath upperArrow = new GeneralPath(Path2D.WIND_NON_ZERO,3);
  GeneralPath lowerArrow = new GeneralPath(Path2D.WIND_NON_ZERO,3);

  ArrowHeadPainter() {
    upperArrow.moveTo(0,0);
    // Each barb runs from the tip at (0,0) and curves back to (-10,-6) or (-10,6), so the head
    // points toward positive x.
    upperArrow.quadTo(-6,0,-10,-6);
    lowerArrow.moveTo(0,0);
    lowerArrow.quadTo(-6,0,-10,6);
  }

    public Rectangle getBounds() {
        return null;
    }

    public void paint(final Graphics2D g) {
        final Stroke stroke = g.getStroke();

        g.setStroke(Strokes.highlightStroke);
        g.draw(upperArrow);
        g.draw(lowerArrow);

        // The previous stroke is put back so later drawing on the same Graphics2D is not affected.
        g.setStroke(stroke);
    }
}
