/*
 * Computes a group node's bounds as the bounding box of an ellipse that encloses its members.
 * calculateBounds takes the rectangle from BasicBoundsCalculator and starts a 1x1 ellipse at its
 * center. It then grows that ellipse with expandToInclude for each member's shape points, which
 * come from a NodeListProvider registered under pointProviderKey. A member with no such points
 * contributes the four corners of its layout instead. The ellipse's bounding rectangle is finally
 * passed to the inherited adjustBounds.
 */
package app.layout.organic;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.geom.DiagramPoint;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.BasicBoundsCalculator;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class EllipticalGroupBounds extends BasicBoundsCalculator
{

    /**
     * Key of the graph data provider that maps member nodes to NodeListProvider objects; when it
     * is absent, every member falls back to its layout corners.
     */
    public static final Object pointProviderKey;

    static
    {
        pointProviderKey = "y.layout.organic.EllipticalGroupBoundsCalculator#SHAPE_POINT_PROVIDER_DPKEY";
    }

    public EllipticalGroupBounds()
    {
    }

    public Rectangle2D calculateBounds(LayoutGraph graph, Node node, NodeList members)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        DataSource pointProviders = graph.getDataProvider(pointProviderKey);
        Rectangle2D bounds = super.calculateBounds(graph, node, members);
        // Ellipse2D takes the frame's upper-left corner, so the starting 1x1 ellipse has its
        // corner, not its center, at the center of the super bounds, and expandToInclude keeps
        // that center fixed.
        Ellipse2D.Double ellipse = new Ellipse2D.Double(bounds.getCenterX(), bounds.getCenterY(), 1.0D, 1.0D);
        NodeCursor nc = members.nodes();
        while(nc.ok())
        {
            List points = null;
            if(pointProviders != null)
            {
                NodeListProvider provider = (NodeListProvider)pointProviders.get(nc.node());
                if(provider != null)
                    points = provider.getPoints(graph, nc.node());
            }
            // An empty point list is handled like a missing provider, so the node's corners are
            // used.
            if(points != null && !points.isEmpty())
            {
                for(int i = 0; i < points.size(); i++)
                {
                    DiagramPoint point = (DiagramPoint)points.get(i);
                    expandToInclude(ellipse, point.x, point.y);
                    if(flag)
                        return adjustBounds(graph, node, members, ellipse.getBounds2D());
                }

            } else
            {
                // no shape points: include the four corners of the node
                NodeLayout layout = graph.getLayout((Object)nc.node());
                expandToInclude(ellipse, layout.getX(), layout.getY());
                expandToInclude(ellipse, layout.getX() + layout.getWidth(), layout.getY());
                expandToInclude(ellipse, layout.getX(), layout.getY() + layout.getHeight());
                expandToInclude(ellipse, layout.getX() + layout.getWidth(), layout.getY() + layout.getHeight());
            }
            nc.next();
            if(flag)
                break;
        }
        // The result is the ellipse's axis-aligned bounding rectangle, which is larger than the
        // plain member box whenever points lie toward the corners.
        return adjustBounds(graph, node, members, ellipse.getBounds2D());
    }

    // Grows the ellipse around its center until the given point lies on or inside it.
    void expandToInclude(Ellipse2D.Double ellipse, double x, double y)
    {
        // Points already inside leave the ellipse unchanged; for the growing ellipse this also
        // keeps a point at the center from producing a zero length below.
        if(ellipse.contains(x, y))
            return;
        double radiusX = ellipse.getWidth() / 2D;
        double radiusY = ellipse.getHeight() / 2D;
        double centerX = ellipse.getCenterX();
        double centerY = ellipse.getCenterY();
        // dx and dy are the point's offsets measured in radii, so length exceeds 1 for a point
        // outside.
        double dx = (x - centerX) / radiusX;
        double dy = (y - centerY) / radiusY;
        double length = Math.sqrt(dx * dx + dy * dy);
        // After this rescaling both ratios below equal length, so each radius is multiplied by
        // length: the ellipse is scaled uniformly about its center, keeping its aspect ratio,
        // until the point lies on its edge.
        dx *= radiusX / length;
        dy *= radiusY / length;
        // A zero offset on one axis would make the division fail; falling back to length keeps
        // that axis growing by the same factor.
        double ratioX = dx != 0.0D ? (x - centerX) / dx : length;
        double scaleX = ratioX - 1.0D;
        double growX = scaleX * radiusX;
        double ratioY = dy != 0.0D ? (y - centerY) / dy : length;
        double scaleY = ratioY - 1.0D;
        double growY = scaleY * radiusY;
        // Example: a 1x1 ellipse centered at (0,0) and the point (2,0) give length 4 and growX and
        // growY of 1.5, for a 4x4 frame from (-2,-2) whose edge passes through (2,0).
        double newX = ellipse.getX() - growX;
        double newY = ellipse.getY() - growY;
        double newWidth = ellipse.getWidth() + 2D * growX;
        double newHeight = ellipse.getHeight() + 2D * growY;
        ellipse.setFrame(newX, newY, newWidth, newHeight);
    }
}
