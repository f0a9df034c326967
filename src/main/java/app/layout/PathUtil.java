package app.layout;

import app.geom.DiagramPoint;

import java.util.Collections;

/** Edge path helpers. */
public final class PathUtil {
    private PathUtil() {
    }

    /** Turns a path round: source and target points swap and the bends run the other way. */
    public static void reverse(PathBuilder path) {
        DiagramPoint source = path.sourcePoint;
        path.sourcePoint = path.targetPoint;
        path.targetPoint = source;
        // Reversing the bends too keeps them running from the new source to the new target.
        Collections.reverse(path.bends);
    }
}
