package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/** Gives the box of a group node around its members. */
public interface BoundsProvider {
    /**
     * members may be empty; LayoutRunner still asks for the group's box then.
     */
    Rectangle2D calculateBounds(LayoutGraph graph, Node group, NodeList members);
}
