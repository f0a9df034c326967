/*
 * Route listener bound to a LayoutCoordinator whose visitNode does nothing with the node it
 * receives.
 */
package app.layout.hierarchic;

import app.graph.Node;
import app.layout.LayoutGraph;
import layout.tree.RouteListener;

class RouteListenerAdapter
        implements RouteListener
{
    private final LayoutCoordinator outer;

    RouteListenerAdapter(LayoutCoordinator outer)
    {
        this.outer = outer;
    }

    public void visitNode(LayoutGraph graph, Node node)
    {
    }
}
