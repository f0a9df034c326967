/*
 * A layout callback that disposes the shared family index in LayoutForces and sets it to null. A
 * second run finds null and does nothing.
 */
package layout.organic.force;

class ClearPendingAction implements LayoutCallback {
    private final LayoutForces forces;

    ClearPendingAction(LayoutForces forces) {
        this.forces = forces;
    }

    public void apply(LayoutState state, DefaultLayoutGraph layoutGraph) {
        if(this.forces.families != null) {
            this.forces.families.dispose();
            this.forces.families = null;
        }

    }
}
