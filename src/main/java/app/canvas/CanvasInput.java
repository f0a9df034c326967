package app.canvas;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.event.MouseEvent;

/** Hands mouse events on to other components, at the same screen point. */
class CanvasInput {
    void forwardMouseEvent(Component target, MouseEvent source, int id, int when, int modifiers) {
        // Converts the point into the target's coordinates, so the pointer keeps its screen spot.
        MouseEvent moved = SwingUtilities.convertMouseEvent(source.getComponent(), source, target);
        // Click count, popup flag and button are taken from the source event.
        target.dispatchEvent(new MouseEvent(target, id, when, modifiers, moved.getX(), moved.getY(),
                source.getClickCount(), source.isPopupTrigger(), source.getButton()));
    }
}
