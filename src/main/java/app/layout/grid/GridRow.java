package app.layout.grid;

/** A row of a cell grid; its leading inset is at the top. */
public class GridRow extends GridLine {
    public GridRow(int index) {
        super(index);
    }

    public double getTopInset() {
        return getLeadingInset();
    }

    public double getBottomInset() {
        return getTrailingInset();
    }

    /**
     * The length is the computed size.
     */
    public double getLength() {
        return getSize();
    }

    /**
     * Sets the minimum size, which getMinDistance reads back.
     */
    public void setMinDistance(double minimumSize) {
        setMinimumSize(minimumSize);
    }
}
