package app.canvas;

import java.awt.Component;

/** A view to zoom and the component to repaint after a zoom (may be null). */
class RepaintHost {
    /**
     * Both fields are fixed once the host is made.
     */
    final ViewTransform viewport;
    final Component repainter;

    RepaintHost(ViewTransform viewport, Component repainter) {
        this.viewport = viewport;
        this.repainter = repainter;
    }
}
