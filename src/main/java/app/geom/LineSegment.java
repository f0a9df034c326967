package app.geom;

import java.awt.geom.Rectangle2D;

/** Tests on line segments. */
public final class LineSegment {
    private LineSegment() {
    }

    /** Whether the segment from (ax, ay) to (bx, by) touches the box from (x1, y1) to (x2, y2). */
    public static boolean intersectsRectangle(double x1, double y1, double x2, double y2,
                                              double ax, double ay, double bx, double by) {
        // The corners may come in any order: (10, 10) to (0, 0) gives the same box as (0, 0) to
        // (10, 10).
        return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1))
                .intersectsLine(ax, ay, bx, by);
    }
}
