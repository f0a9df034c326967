package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent joins the row: it goes spacing left of the first child, tops level. */
class RowStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        // The node's right edge ends spacing left of the row's box, and its top is level with the
        // box's top.
        master.moveTo(r.getX() - spacing - (master.getRight() - master.getLeft()), r.getY());
    }
}
