package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/** The union of the members' boxes (empty for no members), passed through adjustBounds. */
public class BasicBoundsCalculator implements BoundsProvider {
    public Rectangle2D calculateBounds(LayoutGraph graph, Node group, NodeList members) {
        Rectangle2D bounds = null;
        for (NodeCursor nc = members.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            Rectangle2D box = new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n));
            if (bounds == null) bounds = box; else bounds.add(box);
        }
        return adjustBounds(graph, group, members, bounds == null ? new Rectangle2D.Double() : bounds);
    }

    /** A hook for subclasses; gives the bounds as they are. */
    protected Rectangle2D adjustBounds(LayoutGraph graph, Node group, NodeList members, Rectangle2D bounds) {
        return bounds;
    }
}
