package app.canvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Canvas object for text.
 */
public abstract class TextBox extends CanvasObject {


    Color fillColor = Color.lightGray;


    /**
     * Draw the text box.
     */
    public void paint(Graphics2D g) {
        // Bounds are recomputed on every paint, so they follow the current text and font.
        updateBounds();

        // A null fill color skips the background entirely.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(bounds);
        }

        if (textColor != null && textLayout != null) {
            g.setColor(textColor);
            Rectangle2D tb = textLayout.getBounds();
            // Centres the layout in the box; subtracting tb.getY() moves the ascent above the
            // baseline into the box.
            textLayout.draw(g, (float) (bounds.x + (bounds.width - tb.getWidth()) / 2), 
                    (float) (bounds.y - tb.getY() + (bounds.height - tb.getHeight()) / 2)); 
        }
    }


    /**
     * A color can be assigned to a text box.
     *
     * @return the color
     */
    public Color getFillColor() {
        return fillColor;
    }


    /**
     * Set the Text Box color.
     *
     * @param fc the color
     */
    public void setFillColor(Color fc) {
        fillColor = fc;
    }

}
