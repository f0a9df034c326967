package app.canvas;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Text box whose bounds follow the imageable area of the current page.
 */
public class PrintTextBox extends TextBox {


    /**
     * Compute the bounds
     */
    void updateBounds() {

        // Cached once so every orientation branch below sees the same value for the whole call.
        boolean fallThrough = DiagramNode.fallThrough;
        // Cleared first so empty text leaves a zero-size box instead of the previous bounds.
        bounds.setFrame(0, 0, 0, 0);

        if (text == null || "".equals(text)) {
            return;
        }

        textLayout = new TextLayout(text, font, canvas.graphics.getFontRenderContext());
        // Text height plus 10 units of padding above and below, e.g. a 12-unit line gives a
        // 32-unit box.
        double imageHeight = textLayout.getBounds().getHeight() + 2 * 10;

        final Paper p = canvas.pageFormat.getPaper();

        // Portrait uses the imageable area as is, spanning its full width.
        if (canvas.pageFormat.getOrientation() == PageFormat.PORTRAIT) {

            bounds = new Rectangle2D.Double(p.getImageableX(), p.getImageableY(),
                    p.getImageableWidth(), imageHeight);
            if (!fallThrough) {
                return;
            }

        }
        if (canvas.pageFormat.getOrientation() == PageFormat.LANDSCAPE) {

            // Landscape swaps axes: the x offset is the bottom margin, height minus imageable
            // y and imageable height.
            double yy = p.getHeight() - p.getImageableY() - p.getImageableHeight();
            double xx = p.getImageableX();
            bounds = new Rectangle2D.Double(yy, xx, p.getImageableHeight(), imageHeight);
            if (!fallThrough) {
                return;
            }
        }

        if (canvas.pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {

            double yy = p.getImageableY();
            // Reverse landscape swaps axes the other way: the y offset is the right margin.
            double xx = p.getWidth() - p.getImageableX() - p.getImageableWidth();
            bounds = new Rectangle2D.Double(yy, xx, p.getImageableHeight(), imageHeight);
        }

    }

}
