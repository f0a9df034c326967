/*
 * Replaces a node's velocity magnitude while keeping its direction. The new magnitude is (1 -
 * fraction) * sqrt(mass) * damping, so higher fractions slow the node and fraction 1 leaves it
 * untouched. Zero mass, fraction exactly 1, or a fixed velocity skip the update. In every other
 * case result is overwritten with the new velocity.
 */
package layout.organic.force;

class NodeDamper implements ForceDamper {
    static final double DEFAULT_DAMPING = 100.0D;
    private double damping;

    NodeDamper() {
        this(DEFAULT_DAMPING);
    }

    NodeDamper(double damping) {
        this.damping = damping;
    }

    public double getDamping() {
        return this.damping;
    }

    public void setDamping(double damping) {
        this.damping = damping;
    }

    public void applyDamping(DefaultLayoutNode node, LayoutState state, MutableVector3 result) {
        if(node.getMass() != 0.0D) {
            if(node.getFraction() != 1.0D) {
                double speed = Math.sqrt(node.getMass());
                if(speed != 0.0D) {
                    Vector3 velocity = node.getVelocity();
                    if(!velocity.isFixed()) {
                        result.set(velocity.getX(), velocity.getY(), velocity.getZ());
                        result.normalize();
                        // Example: mass 4, fraction 0.5 and damping 100 give a speed of 0.5 * 2 *
                        // 100 = 100.
                        result.scale((1.0D - node.getFraction()) * speed * this.damping);
                        node.setVelocity(result);
                    }
                }
            }
        }
    }
}
