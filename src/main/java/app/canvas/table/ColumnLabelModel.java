package app.canvas.table;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BufferModel;
import app.layout.LayoutItem;
import app.layout.LayoutNode;

/** Puts a table node's label at the top of a column, centred across it: the parameter is the column. */
public class ColumnLabelModel implements BufferModel {
    /** The top-level column under the box's centre, or null. */
    public Object createItemBuffer(Box start, LayoutItem node) {
        // The box's centre measured from the node's left edge: with node x 100, box x 130 and
        // width 40, x is 50.
        double x = start.getX() + start.getWidth() / 2 - node.getX();
        for (Object column : ((TableRealizer) node).getTable().getColumns()) {
            TableColumn c = (TableColumn) column;
            // The interval is half-open, so a centre on a shared border falls in the right-hand
            // column only.
            if (x >= c.getOffset() && x < c.getOffset() + c.getWidth()) return c;
        }
        // Null when the centre lies in the insets or outside every column.
        return null;
    }

    public Box getItemBounds(Region size, LayoutItem node, Object column) {
        TableColumn c = (TableColumn) column;
        // Centres the label across the column: with offset 10, column width 80 and label width 40,
        // x is node x + 30.
        return new Box(node.getX() + c.getOffset() + (c.getWidth() - size.getWidth()) / 2, node.getY(), size.getWidth(), size.getHeight());
    }

    /** The table's top-level columns. */
    public Polyline createItemList(LayoutNode layoutNode, LayoutItem node) {
        Polyline columns = new Polyline();
        columns.addAll(((TableRealizer) node).getTable().getColumns());
        return columns;
    }
}
