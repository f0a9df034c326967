/*
 * Holds one column or row of a cell grid: an index fixed at construction, plus a position, a size
 * and a minimum size that are set through setters. Several getters only read another getter: the
 * origin is the position, the leading and trailing sizes are the insets, and the minimum distance
 * is the minimum size.
 */
package app.layout.grid;

/** A column or row of a cell grid: its position, size, the insets at its two ends and its smallest size. */
public abstract class GridLine {
    private final int index;
    private double position;
    private double size;
    private double leadingInset;
    private double trailingInset;
    private double minimumSize;

    GridLine(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getOrigin() {
        return getPosition();
    }

    public double getSize() {
        return size;
    }

    /**
     * Stores the computed size as given; nothing here checks it against the minimum size.
     */
    public void setComputedSize(double size) {
        this.size = size;
    }

    public double getLeadingInset() {
        return leadingInset;
    }

    public double getLeadingSize() {
        return getLeadingInset();
    }

    public double getTrailingInset() {
        return trailingInset;
    }

    public double getTrailingSize() {
        return getTrailingInset();
    }

    public double getMinimumSize() {
        return minimumSize;
    }

    public double getMinDistance() {
        return getMinimumSize();
    }

    public void setMinimumSize(double minimumSize) {
        this.minimumSize = minimumSize;
    }
}
