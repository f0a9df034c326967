package app.layout;

import app.geom.DiagramPoint;
import app.graph.Polyline;

/**
 * The path of one edge of a LayoutGraph: source and target points (relative to the centres of the
 * end nodes) and the bend points between them.
 */
public class PathBuilder {
    DiagramPoint sourcePoint = new DiagramPoint(0, 0);
    DiagramPoint targetPoint = new DiagramPoint(0, 0);
    final Polyline bends = new Polyline();

    public void clearPoints() {
        bends.clear();
    }

    /**
     * Only the bends are dropped; the source and target points keep their values.
     */
    public void clear() {
        clearPoints();
    }

    /**
     * Same as appendPoint: the point goes at the end of the bends.
     */
    public void addPoint(double x, double y) {
        appendPoint(x, y);
    }

    public void appendPoint(double x, double y) {
        bends.add(new DiagramPoint(x, y));
    }
}
