package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent's left edge is the left edge of the children's box. */
class LeftStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        // Passing r.x - minUp puts the root's left edge exactly at r.x.
        master.setUpExtent(r.getX() - master.getMetrics().getMinUp());
    }
}
