package layout.organic.force;

import layout.organic.grid.VerticalLink;

/**
 * Maps Position3 onto a vertical link. getY reads leading size but setY writes minimum distance.
 * getW reads minimum distance but setW writes leading size.
 */
class BoundsAdapter implements Position3 {
    private final VerticalLink edge;

    BoundsAdapter(VerticalLink edge) {
        this.edge = edge;
    }

    public double getX() {
        return this.edge.getCenter();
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
        this.edge.setLeadingSize(value);
    }

    public double getSize() {
        return this.edge.getLength();
    }
}
