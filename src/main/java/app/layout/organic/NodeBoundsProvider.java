/*
 * BoundsProvider that ignores the member list and returns a new rectangle copied from the group
 * node's own layout, so the reported group bounds never follow the members.
 */
package app.layout.organic;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.BoundsProvider;

import java.awt.geom.Rectangle2D;

class NodeBoundsProvider implements BoundsProvider
{

    NodeBoundsProvider(OrganicLayouter layouter)
    {
        owner = layouter;
    }

    public Rectangle2D calculateBounds(LayoutGraph graph, Node node, NodeList members)
    {
        NodeLayout layout = graph.getNodeLayout(node);
        return new Rectangle2D.Double(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
    }

    private final OrganicLayouter owner;
}
