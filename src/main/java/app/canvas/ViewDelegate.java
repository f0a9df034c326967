/*
 * Passes zoom requests to its view: applyZoom sets an absolute zoom, and adjustZoom multiplies the
 * current one, so a factor of 2 doubles it.
 */
package app.canvas;

import app.util.ZoomHandler;

/** Sets a view's zoom. */
class ViewDelegate implements ZoomHandler {
    private final ViewTransform view;

    ViewDelegate(ViewTransform view) {
        this.view = view;
    }

    public void applyZoom(double zoom) {
        view.setZoom(zoom);
    }

    public void adjustZoom(double factor) {
        view.setZoom(view.getZoom() * factor);
    }
}
