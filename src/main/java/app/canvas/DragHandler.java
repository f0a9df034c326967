package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Draws a drop listener's preview graph, which holds the copy of the dragged node. */
class DragHandler implements PreviewLayer {
    final DiagramController controller = new DiagramController();

    /** A handler for the listener's drags; the listener fills the controller. */
    DragHandler(DiagramDropListener listener) {
    }

    public void paint(Graphics2D g) {
        // Draws whatever the controller currently names as its draw target, with the painter it
        // gives for it.
        controller.getPainterFor(controller.getDrawTarget()).draw(g);
    }

    public Rectangle getBounds() {
        return null;
    }
}
