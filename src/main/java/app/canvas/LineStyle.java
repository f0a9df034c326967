/*
 * Holds a fixed outline width and turns it into an AWT stroke; LINE is the shared one-unit style.
 */
package app.canvas;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** The line a node's outline is drawn with. */
public final class LineStyle {
    public static final LineStyle LINE = new LineStyle(1);

    private final float width;

    public LineStyle(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    Stroke toStroke() {
        return new BasicStroke(width);
    }
}
