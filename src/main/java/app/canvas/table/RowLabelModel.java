package app.canvas.table;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BufferModel;
import app.layout.LayoutItem;
import app.layout.LayoutNode;

/** Puts a table node's label at the left of a row, centred along it: the parameter is the row. */
public class RowLabelModel implements BufferModel {
    /** The top-level row beside the box's centre, or null. */
    public Object createItemBuffer(Box start, LayoutItem node) {
        // The box's centre measured from the node's top edge: with node y 50, box y 70 and height
        // 20, y is 30.
        double y = start.getY() + start.getHeight() / 2 - node.getY();
        for (Object row : ((TableRealizer) node).getTable().getRows()) {
            TableRow r = (TableRow) row;
            // The interval is half-open, so a centre on a shared border falls in the lower row
            // only.
            if (y >= r.getOffset() && y < r.getOffset() + r.getHeight()) return r;
        }
        // Null when the centre lies in the insets or outside every row.
        return null;
    }

    public Box getItemBounds(Region size, LayoutItem node, Object row) {
        TableRow r = (TableRow) row;
        // Centres the label along the row: with offset 10, row height 60 and label height 20, y is
        // node y + 30.
        return new Box(node.getX(), node.getY() + r.getOffset() + (r.getHeight() - size.getHeight()) / 2, size.getWidth(), size.getHeight());
    }

    /** The table's top-level rows. */
    public Polyline createItemList(LayoutNode layoutNode, LayoutItem node) {
        Polyline rows = new Polyline();
        rows.addAll(((TableRealizer) node).getTable().getRows());
        return rows;
    }
}
