/*
 * Preview layer that draws a GraphView's overlay. It first draws the painter for the current draw
 * target, and then, while the view is active, highlights the highlighted item and the target node.
 * getBounds grows the layer's bounding box to cover those same highlights.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import app.geom.Box;

class OverlayPainter extends DiagramController implements PreviewLayer {
    private final GraphView outer;

    OverlayPainter(final GraphView outer) {
        super();
        this.outer = outer;
    }

    //-- PreviewLayer Interface -----------------------------------------------
    
    public void paint(final Graphics2D g) {
        getPainterFor(getDrawTarget()).draw(g);

        if (GraphView.isActive(outer)) {
            if (outer.isHighlightEnabled() && GraphView.getHighlightItem(outer) != null) {
                outer.paintHighlight(g, GraphView.getHighlightItem(outer));
                // Unless shortCircuit is set, painting stops after the highlighted item, so the
                // target node is not highlighted as well.
                if (!DiagramNode.shortCircuit) {
                    return;
                }
            }
            if (GraphView.getTargetNode(outer) != null) {
                outer.paintHighlight(g, outer.getGraph().getDiagramNode(GraphView.getTargetNode(outer)));
            }
        }
    }

    public Rectangle getBounds() {
        Rectangle b = getBoundingBox();

        if (GraphView.isActive(outer)) {
            if (GraphView.getTargetNode(outer) != null) {
                final DiagramNode dn =
                    outer.getGraph().getDiagramNode(GraphView.getTargetNode(outer));
                final Shape area = outer.getHighlightShape(dn);
                // union returns a new rectangle, so b is reassigned here, and the add calls below
                // grow that copy in place.
                b = b.union(area.getBounds()).getBounds();
            }
            if (outer.isHighlightEnabled() &&
                GraphView.getHighlightItem(outer) != null)
            {
                final Box box = GraphView.getHighlightItem(outer).getBox();
                b.add(box.getX(), box.getY());
                // Adding two opposite corners extends b over the whole box: a 5×5 box at (10,20)
                // adds the points (10,20) and (15,25).
                b.add(box.getX() + box.getWidth(), box.getY() + box.getHeight());
            }
        }
        return b;
    }
}
