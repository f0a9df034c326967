package app.canvas;

import app.util.ZoomHandler;

/**
 * ZoomHandler that forwards each zoom change to a viewport delegate and then repaints, if a
 * repainter is set.
 */
class RepaintingDelegate implements ZoomHandler {
    
    private final RepaintHost outer;
    private final ZoomHandler delegate;
    
    /**
     * Creates a new (inner) instance of this canvas view delegate.
     *
     * @param host the enclosing canvas instance.
     */
    RepaintingDelegate(final RepaintHost host) {
        super();

        outer = host;
        delegate = new ViewDelegate(outer.viewport);
    }
    
    //-- ZoomHandler Interface ------------------------------------------------
    
    public void applyZoom(final double zoom) {
        delegate.applyZoom(zoom);
        // The repainter may be absent, so the repaint is skipped rather than failing.
        if (outer.repainter != null) {
            outer.repainter.repaint();
        }
    }
        
    public void adjustZoom(final double zoom) {
        delegate.adjustZoom(zoom);
        if (outer.repainter != null) {
            outer.repainter.repaint();
        }
    }
}
