package app.canvas;

import javax.swing.Timer;
import java.awt.event.MouseEvent;

/**
 * Scrolls a view while a drag is past its edge: every 50 ms its timer moves the view by the
 * distance past the edge (AutoScrollAction) and replays the drag.
 */
class ViewScroller {
    private static boolean legacyJvm;
    final ViewTransform view;
    private final AutoScrollAction action = new AutoScrollAction(this);
    /**
     * Fires every 50 ms on the event thread while running.
     */
    private final Timer timer = new Timer(50, action);

    ViewScroller(ViewTransform view) {
        this.view = view;
    }

    static boolean isLegacyJvm() {
        return legacyJvm;
    }

    static void setLegacyJvm(boolean legacy) {
        legacyJvm = legacy;
    }

    /** Starts scrolling by the distance the drag is past the view's edge, or stops inside it. */
    void follow(MouseEvent drag) {
        // Negative left of the view, positive right of it, zero inside: x = 530 in a view 500 wide
        // gives 30.
        action.dx = drag.getX() < 0 ? drag.getX() : Math.max(0, drag.getX() - view.getWidth());
        action.dy = drag.getY() < 0 ? drag.getY() : Math.max(0, drag.getY() - view.getHeight());
        // Kept so that the timer can replay the latest drag.
        action.pendingEvent = drag;
        if (action.dx != 0 || action.dy != 0) timer.start(); else stop();
    }

    void stop() {
        timer.stop();
        // Cleared so that no drag is replayed after stopping.
        action.pendingEvent = null;
    }
}
