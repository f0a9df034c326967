package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The children go in a column below the parent, spacing apart, their left edges spacing right of the parent's left. */
class ColumnStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        // The first child starts spacing below the parent and each later child spacing below the
        // one before, in list order, so their boxes never overlap along y.
        double y = master.getBottom() + spacing;
        for (Object node : nodes) {
            PlacementNode child = (PlacementNode) node;
            child.moveTo(master.getLeft() + spacing, y);
            y = child.getBottom() + spacing;
        }
    }
}
