/*
 * Applies an x-y force toward the inherited stroke point, or away from it when not attracting, to
 * nodes no farther than width from it. Strength falls linearly from near 1 at the point to 0 at
 * width, and the result replaces f with z set to 0.
 */
package layout.organic.force;

public class MaxDistanceForce extends AbstractPathStyle {
    public MaxDistanceForce() {
    }

    public MaxDistanceForce(Vector3 anchor, double width) {
        super(anchor, width);
    }

    public MaxDistanceForce(boolean isAttracting) {
        super(isAttracting);
    }

    public MaxDistanceForce(Vector3 anchor, double width, boolean isAttracting) {
        super(anchor, width, isAttracting);
    }

    @Override
    public Vector3 applyForce(LayoutNode n, LayoutState state, MutableVector3 f) {
        double distance;
        Vector3 pos = n.getPosition();
        double dx = this.stroke.getX() - pos.getX();
        double dy = this.stroke.getY() - pos.getY();
        if (this.attract) {
            distance = Math.sqrt((dx * dx) + (dy * dy));
            if (Flags.alternate) {
                distance = Math.sqrt((dx * dx) + (dy * dy)) - n.getMargin();
            }
        } else {
            // Repelling measures from the node's margin edge instead of its centre.
            distance = Math.sqrt((dx * dx) + (dy * dy)) - n.getMargin();
        }
        double clamped = Math.max(distance, MIN_DISTANCE);
        if (clamped > this.width || clamped < MIN_DISTANCE) {
            return f;
        }
        // Width 100 and a clamped distance of 25 give strength 0.75.
        double strength = 1.0d - (clamped / this.width);
        double nx = (dx / clamped) * strength;
        double ny = (dy / clamped) * strength;
        f.setX(this.attract ? nx : -nx);
        f.setY(this.attract ? ny : -ny);
        f.setZ(0.0d);
        return f;
    }
}
