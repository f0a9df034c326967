package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.GraphBounds;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/** The union of the members' boxes (empty for no members), passed through adjustBounds. */
public class BasicBoundsCalculator implements BoundsProvider {
    public Rectangle2D calculateBounds(LayoutGraph graph, Node group, NodeList members) {
        // The members are measured where they stand now, so they should be placed before this is
        // called.
        return adjustBounds(graph, group, members, GraphBounds.compute(graph, members.nodes()));
    }

    /** A hook for subclasses; gives the bounds as they are. */
    protected Rectangle2D adjustBounds(LayoutGraph graph, Node group, NodeList members, Rectangle2D bounds) {
        // LayoutRunner gives the group exactly the box returned here.
        return bounds;
    }
}
