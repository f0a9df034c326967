package app.layout.grid;

/** A column of a cell grid; its leading inset is on the left. */
public class GridColumn extends GridLine {
    public GridColumn(int index) {
        super(index);
    }

    /**
     * Left is the leading inset and right the trailing one.
     */
    public double getLeftInset() {
        return getLeadingInset();
    }

    public double getRightInset() {
        return getTrailingInset();
    }
}
