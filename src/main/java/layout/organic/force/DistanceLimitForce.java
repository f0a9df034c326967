/*
 * Pulls a node back toward an anchor once its x-y distance exceeds strength − distanceLimit, with
 * the y gap divided by aspect/strength before the distance is taken. The pull grows linearly with
 * the excess and replaces the contents of the caller's vector f. f is returned untouched when the
 * node is inside the limit, or when the limit or the target is not positive.
 */
package layout.organic.force;

public class DistanceLimitForce implements Force {
    private double distanceLimit = 0.0d;
    private double strength = 0.0d;
    private double aspect = 0.0d;
    private Vector3 anchor = new Point3();

    public DistanceLimitForce() {
    }

    public DistanceLimitForce(Vector3 anchor, double distanceLimit, double strength, double aspect) {
        this.distanceLimit = distanceLimit;
        this.strength = strength;
        this.aspect = aspect;
        this.anchor = anchor;
    }

    public double getDistanceLimit() {
        return this.distanceLimit;
    }

    public void setDistanceLimit(double distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public double getStrength() {
        return this.strength;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }

    public double getAspect() {
        return this.aspect;
    }

    public void setAspect(double aspect) {
        this.aspect = aspect;
    }

    public Vector3 getAnchor() {
        return this.anchor;
    }

    public void setAnchor(Vector3 anchor) {
        this.anchor = anchor;
    }

    @Override
    public Vector3 applyForce(LayoutNode n, LayoutState state, MutableVector3 f) {
        Vector3 pos = n.getPosition();
        // With aspect 2 and strength 1, aspectPull is 2, so a y gap of 10 counts as 5 in the
        // distance and the y component is multiplied back by 2.
        double aspectPull = this.aspect / this.strength;
        double dx = this.anchor.getX() - pos.getX();
        double dy = (this.anchor.getY() - pos.getY()) / aspectPull;
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        double distanceTarget = this.strength - this.distanceLimit;
        if (this.distanceLimit <= 0.0d || distanceTarget <= 0.0d || distance < distanceTarget) {
            return f;
        }
        // Strength 100 and limit 20 give a target of 80, so at distance 90 the excess is (90 −
        // 80)/20 = 0.5, half a unit vector toward the anchor.
        double excess = (distance - distanceTarget) / this.distanceLimit;
        double nx = (dx / distance) * excess;
        double ny = ((dy / distance) * excess) * aspectPull;
        f.setX(nx);
        f.setY(ny);
        f.setZ(0.0d);
        return f;
    }
}
