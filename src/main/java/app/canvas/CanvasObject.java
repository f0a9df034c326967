package app.canvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/** Something drawn on a printed page: its bounds follow the page of its canvas. */
public abstract class CanvasObject {
    /**
     * Starts as an empty rectangle at the origin until updateBounds runs.
     */
    Rectangle2D.Double bounds = new Rectangle2D.Double();
    /** The page it is drawn on. */
    PrintSupport canvas;
    /**
     * Defaults to the font node labels are drawn in.
     */
    Font font = DiagramNode.LABEL_FONT;
    String text;
    Color textColor = Color.BLACK;
    TextLayout textLayout;

    /** Works out the bounds on the canvas's page. */
    abstract void updateBounds();
}
