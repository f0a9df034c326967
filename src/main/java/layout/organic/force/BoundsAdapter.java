package layout.organic.force;

import app.layout.grid.GridRow;

/**
 * Maps Position3 onto a vertical link. getY reads leading size but setY writes minimum distance.
 * getW reads minimum distance but setW writes leading size.
 */
class BoundsAdapter implements Position3 {
    private final GridRow edge;

    BoundsAdapter(GridRow edge) {
        this.edge = edge;
    }

    public double getX() {
        return this.edge.getPosition();
    }

    public double getY() {
        return this.edge.getLeadingSize();
    }

    public double getZ() {
        return this.edge.getTrailingSize();
    }

    public void setY(double value) {
        this.edge.setMinDistance(value);
    }

    public double getW() {
        return this.edge.getMinDistance();
    }

    public void setW(double value) {
        this.edge.setComputedSize(value);
    }

    public double getSize() {
        return this.edge.getLength();
    }
}
