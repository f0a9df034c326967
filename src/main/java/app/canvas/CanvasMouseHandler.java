package app.canvas;

import app.util.ZoomHandler;

import java.awt.event.MouseWheelEvent;

/** Turns wheel turns into zoom changes: each notch towards the user zooms out by 1.25, away zooms in. */
class CanvasMouseHandler {
    private final ZoomHandler zoom;

    CanvasMouseHandler(ZoomHandler zoom) {
        this.zoom = zoom;
    }

    void mouseWheelMoved(MouseWheelEvent e) {
        // Rotation 2 gives 1.25^-2 = 0.64; rotation -1 gives 1.25.
        zoom.adjustZoom(Math.pow(1.25, -e.getWheelRotation()));
    }
}
