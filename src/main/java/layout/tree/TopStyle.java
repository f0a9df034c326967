package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent stays above the row, centred on the children's box. */
class TopStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        NodeMetrics metrics = master.getMetrics();
        // The extent is set from the box's centre x, less half the node's up extent and its least
        // up value.
        master.setUpExtent(r.getCenterX() - metrics.getUpExtent() / 2 - metrics.getMinUp());
    }
}
