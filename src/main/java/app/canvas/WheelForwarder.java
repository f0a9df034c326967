package app.canvas;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards wheel events.
 */
class WheelForwarder implements MouseWheelListener {
    private final CanvasMouseHandler owner;

    /**
     * Constructor
     * @param handler the handler that receives the events
     */
    WheelForwarder(CanvasMouseHandler handler) {
	// Every wheel event is passed on unchanged to this handler.
	owner = handler;
    }

    /**
     * @param e The Event
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
	owner.mouseWheelMoved(e);
    }
}
