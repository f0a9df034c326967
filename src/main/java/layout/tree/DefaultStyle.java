package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.List;

/** The parent stays where the row placer leaves it, above the start of the row. */
class DefaultStyle extends LayoutStyle {
    /**
     * Moves nothing, so the parent keeps the place the row placer gave it.
     */
    @Override
    protected void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing) {
    }
}
