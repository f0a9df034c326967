package polyline.routing;

/** How an edge is routed: the least lengths of its first and last pieces. */
public class EdgeLayoutDescriptor {
    /**
     * Both lengths are 0 until set.
     */
    private double sourceEndLength;
    private double targetEndLength;

    public double getSourceEndLength() {
        return sourceEndLength;
    }

    /**
     * Any value is taken; there is no check.
     */
    public void setSourceEndLength(double length) {
        sourceEndLength = length;
    }

    public double getTargetEndLength() {
        return targetEndLength;
    }

    public void setTargetEndLength(double length) {
        targetEndLength = length;
    }
}
