package app.canvas;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** Strokes of the canvas. */
final class Strokes {
    /**
     * Three units wide; one instance can be shared because BasicStroke cannot be changed.
     */
    static final Stroke highlightStroke = new BasicStroke(3);

    private Strokes() {
    }
}
