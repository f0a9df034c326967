package app.canvas;

/** A piece of a path in a linked chain: its kind (a PathIterator segment type) and its points. */
class PathSegment {
    final int type;
    final double[] points;
    PathSegment next;

    PathSegment(int type, double... points) {
        this.type = type;
        this.points = points;
    }

    int getSegment(double[] coords) {
        // coords must hold at least points.length values, and only that many are written.
        System.arraycopy(points, 0, coords, 0, points.length);
        return type;
    }

    int getSegment(float[] coords) {
        // Each value is narrowed to float.
        for (int i = 0; i < points.length; i++) coords[i] = (float) points[i];
        return type;
    }
}
