/*
 * On each action event, scrolls the ViewScroller's view by moving its center by dx and dy scaled
 * by the zoom, and then resends the stored mouse event to the view's canvas as a drag so that a
 * drag keeps going while the view moves. The dx, dy and pendingEvent fields are set from outside,
 * and the legacy-JVM flag lives in ViewScroller.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class AutoScrollAction implements ActionListener {
             
    MouseEvent pendingEvent;
    private final ViewScroller outer;
    int dx, dy;
             
    AutoScrollAction(final ViewScroller outer) {
        super();
        this.outer = outer;
    }
    
    public void actionPerformed(final ActionEvent e) {
        if (outer.view != null) {
            Point2D center = outer.view.getCenter();
            final double zoom = outer.view.getZoom();
            // Dividing by zoom*3 keeps the step on screen the same at any zoom: with dx 12 at zoom
            // 2, the center moves 12/(2*3) = 2 view units.
            outer.view.setCenter(center.getX() + dx / (zoom * 3.0), center.getY() + dy / (zoom * 3.0));
            outer.view.updateView();

            /* While scrolling, the stored event is sent to the canvas again
             * as a mouse drag. */
            if (pendingEvent != null) {
                MouseEvent ee = null;
                // The constructor that takes a button is tried first. If it fails to link, the
                // shared flag is set once, so later ticks go straight to the older constructor.
                if (!ViewScroller.isLegacyJvm()) {
                    try {
                        ee = new MouseEvent(outer.view.getCanvas(), MouseEvent.MOUSE_DRAGGED,
                                e.getWhen(), pendingEvent.getModifiers(), pendingEvent.getX(),
                                pendingEvent.getY(), pendingEvent.getClickCount(),
                                pendingEvent.isPopupTrigger(), pendingEvent.getButton());
                    } catch (final LinkageError ex) {
                        ViewScroller.setLegacyJvm(true);
                    }
                }
                if (ViewScroller.isLegacyJvm()) {
                    // This older constructor has no button argument, and the event time is passed
                    // as 0.
                    ee = new MouseEvent(outer.view.getCanvas(),
                            MouseEvent.MOUSE_DRAGGED, 0, pendingEvent.getModifiers(),
                            pendingEvent.getX(), pendingEvent.getY(), pendingEvent.getClickCount(),
                            pendingEvent.isPopupTrigger());
                } 
                outer.view.getCanvas().dispatchEvent(ee);
            }
        }
    }
}
