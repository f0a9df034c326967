package app.canvas;

import app.geom.Box;

/** A label model's buffer: the label's box and the box it started from. */
class BoundsBuffer {
    /**
     * Both boxes are kept as given; nothing here copies them.
     */
    final Box bounds;
    final Box start;

    BoundsBuffer(Box bounds, Box start) {
        this.bounds = bounds;
        this.start = start;
    }
}
