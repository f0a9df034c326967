package app.layout.organic.force;

/** Scales of a force-directed run: the edge factor multiplies its spring length, the coupling factor its node distance. */
public class ForceContext {
    /**
     * Both factors are whole numbers starting at 1, so a fresh context leaves the distances as
     * set; 0 makes them zero.
     */
    private int edgeFactor = 1;
    private int couplingFactor = 1;

    public void setEdgeFactor(int edgeFactor) {
        this.edgeFactor = edgeFactor;
    }

    public void setCouplingFactor(int couplingFactor) {
        this.couplingFactor = couplingFactor;
    }

    int getEdgeFactor() {
        return edgeFactor;
    }

    int getCouplingFactor() {
        return couplingFactor;
    }
}
