package app.layout.grid;

/** The cell of a cell grid where a column and a row cross. */
public class GridCell {
    private final GridColumn column;
    private final GridRow row;
    private final CellGrid grid;

    /**
     * Grid, column and row are fixed for the cell's life.
     */
    public GridCell(CellGrid grid, GridColumn column, GridRow row) {
        this.grid = grid;
        this.column = column;
        this.row = row;
    }

    public GridColumn getColumn() {
        return column;
    }

    public GridRow getRow() {
        return row;
    }

    /**
     * Package-private, so only grid code goes from a cell to its grid.
     */
    CellGrid getGrid() {
        return grid;
    }
}
