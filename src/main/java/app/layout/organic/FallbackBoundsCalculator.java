/*
 * Group-bounds calculation that uses the BasicBoundsCalculator result for a group that has
 * members, and for a group without members a rectangle copied from the group node's own layout.
 */
package app.layout.organic;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.BasicBoundsCalculator;

import java.awt.geom.Rectangle2D;

class FallbackBoundsCalculator extends BasicBoundsCalculator
{

    FallbackBoundsCalculator(OrganicEngine engine)
    {
        owner = engine;
    }

    public Rectangle2D calculateBounds(LayoutGraph graph, Node node, NodeList members)
    {
        if(!members.isEmpty())
        {
            return super.calculateBounds(graph, node, members);
        }
        else
        {
            // an empty group keeps its own bounds
            NodeLayout layout = graph.getNodeLayout(node);
            // A new rectangle is built, so callers can change the result without altering the node
            // layout.
            return new Rectangle2D.Double(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
        }
    }

    private final OrganicEngine owner;
}
