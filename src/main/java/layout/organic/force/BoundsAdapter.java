/*
 * Exposes a GridRow through the Position3 interface, so force code can read a row's position,
 * leading and trailing sizes and length, and can write its minimum distance and computed size.
 * Each method forwards straight to the wrapped row, so the adapter holds no state of its own.
 */
package layout.organic.force;

import app.layout.grid.GridRow;

/**
 * Maps Position3 onto a grid row: its minimum size is the row's minimum distance.
 */
class BoundsAdapter implements Position3 {
    private final GridRow row;

    BoundsAdapter(GridRow row) {
        this.row = row;
    }

    public double getOrigin() {
        return this.row.getPosition();
    }

    public double getLeadingInset() {
        return this.row.getLeadingSize();
    }

    public double getTrailingInset() {
        return this.row.getTrailingSize();
    }

    public void setMinimumSize(double value) {
        this.row.setMinDistance(value);
    }

    public double getMinimumSize() {
        return this.row.getMinDistance();
    }

    public void setComputedSize(double value) {
        this.row.setComputedSize(value);
    }

    public double getSize() {
        return this.row.getLength();
    }
}
