package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent's right edge is the right edge of the children's box (RIGHT_STYLE). */
class RightStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        NodeMetrics metrics = master.getMetrics();
        master.setUpExtent(r.getMaxX() - metrics.getUpExtent() - metrics.getMinUp());
    }
}
