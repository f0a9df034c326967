package app.canvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A tool that, while active, shows a preview on the view: the outline of a node of the diagram's
 * default size, centred on the pointer.
 */
public class ViewTool {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    PreviewLayer createPreview() {
        return new Outline();
    }

    /** Centres the preview's outline on the world point. */
    void updatePreview(ViewTransform canvas, double x, double y, PreviewLayer preview) {
        // preview must come from createPreview, or the cast fails. A default node is made on each
        // update just to read its size. For example, a 30x20 node at (100,50) gives the box
        // (85,40,30,20).
        DiagramNode node = canvas.getGraph().getDefaults().createDefaultNode();
        ((Outline) preview).box.setFrame(x - node.getWidth() / 2, y - node.getHeight() / 2, node.getWidth(), node.getHeight());
        // Repaints the whole view, not only the outline's old and new bounds.
        canvas.repaint();
    }

    private static final class Outline implements PreviewLayer {
        final Rectangle2D.Double box = new Rectangle2D.Double();

        public void paint(Graphics2D g) {
            g.setColor(Color.GRAY);
            g.draw(box);
        }

        public Rectangle getBounds() {
            return box.getBounds();
        }
    }
}
