package layout.tree;

import app.geom.DiagramPoint;

/** The box around the points added to it; complete once it has two. */
class RoutingBound {
    /**
     * These are sentinels: until a point is added, min lies above max.
     */
    private double minX = Double.MAX_VALUE;
    private double minY = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;
    private int points;

    void addPoint(DiagramPoint point) {
        minX = Math.min(minX, point.x);
        minY = Math.min(minY, point.y);
        maxX = Math.max(maxX, point.x);
        maxY = Math.max(maxY, point.y);
        points++;
    }

    boolean isComplete() {
        // Counts points added, not distinct ones, so the same point twice completes the bound.
        return points >= 2;
    }

    /** A copy grown by d on all sides. */
    RoutingBound grow(double d) {
        // Built from two corners, so the copy is complete. For example, 0..10 grown by 5 spans
        // -5..15.
        RoutingBound grown = new RoutingBound();
        grown.addPoint(new DiagramPoint(minX - d, minY - d));
        grown.addPoint(new DiagramPoint(maxX + d, maxY + d));
        return grown;
    }

    double getMinX() {
        return minX;
    }

    double getMinY() {
        return minY;
    }

    double getMaxX() {
        return maxX;
    }

    double getMaxY() {
        return maxY;
    }
}
