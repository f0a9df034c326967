package app.layout.organic.force;

/** A circle about the origin that nodes are kept within: its radius and the tolerance beyond it. */
public class RadiusTarget {
    /**
     * Both start at 0; a step's limit is their sum, e.g. 50 + 5 = 55.
     */
    private double radius;
    private double tolerance;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getTolerance() {
        return tolerance;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }
}
