package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent goes below the row, spacing under the children's box, centred on it. */
class BottomStyle extends LayoutStyle {
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
        // The parent's group is centred on the box along x, with its top spacing below the box's
        // bottom.
        master.moveTo(r.getCenterX() - (master.getRight() - master.getLeft()) / 2, r.getMaxY() + spacing);
    }
}
