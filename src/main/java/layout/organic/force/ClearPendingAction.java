package layout.organic.force;

class ClearPendingAction implements LayoutCallback {
    private final LayoutForces forces;

    ClearPendingAction(LayoutForces forces) {
        this.forces = forces;
    }

    /**
     * Disposes of the shared index once and nulls it, so later calls do nothing.
     */
    public void apply(LayoutState state, LayoutGraph2 layoutGraph) {
        if(this.forces.graph != null) {
            this.forces.graph.dispose();
            this.forces.graph = null;
        }

    }
}
