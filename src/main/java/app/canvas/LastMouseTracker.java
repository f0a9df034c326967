/*
 * Records the latest mouse or motion event in the package-visible field lastEvent, and every
 * callback overwrites it with the new event.
 */
package app.canvas;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Keeps track of the most recent mouse event.
 */
final class LastMouseTracker implements MouseInputListener {
    /**
     * Stays null until the first event arrives.
     */
    MouseEvent lastEvent;

    /**
     * Package-level, so the canvas package makes them.
     */
    LastMouseTracker() {
    }

    public void mouseClicked(MouseEvent e) {
        lastEvent = e;
    }

    public void mouseEntered(MouseEvent e) {
        lastEvent = e;
    }

    public void mouseExited(MouseEvent e) {
        lastEvent = e;
    }

    public void mousePressed(MouseEvent e) {
        lastEvent = e;
    }

    public void mouseReleased(MouseEvent e) {
        lastEvent = e;
    }

    public void mouseDragged(MouseEvent e) {
        lastEvent = e;
    }

    public void mouseMoved(MouseEvent e) {
        lastEvent = e;
    }
}
