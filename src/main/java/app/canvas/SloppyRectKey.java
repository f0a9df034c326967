package app.canvas;

import java.awt.RenderingHints;

/**
 * Rendering hint key that enables sloppy rectangle painting.
 */
final class SloppyRectKey extends RenderingHints.Key {

    SloppyRectKey() {
        // Every instance is constructed with the same key id, 0.
        super(0);
    }

    public boolean isCompatibleValue(Object v) {
        // Accepts null or a SloppyRectMode value; anything else is refused.
        return v == null || v instanceof SloppyRectMode;
    }

    public String toString() {
        return "Sloppy rect painting enable key";
    }
}
