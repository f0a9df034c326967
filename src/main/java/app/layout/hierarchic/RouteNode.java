/*
 * Mutable routing record carrying a payload, a segment polyline, neighbors, parent and child
 * links, left and right edges, and attributes. The constructor sets only the payload and creates
 * empty collections, leaving key and links null.
 */
package app.layout.hierarchic;

import app.graph.Edge;
import app.graph.Node;
import app.graph.Polyline;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class RouteNode
{
    public Object payload;

    public Polyline segments;

    public Node key;

    public Set neighbors;

    public RouteNode child;

    public RouteNode parent;

    public Edge leftEdge;

    public Edge rightEdge;

    public Map attributes;

    /**
     * Creates a new RouteNode object.
     */
    public RouteNode(Object payload)
    {
        segments = new Polyline();
        neighbors = new HashSet();
        attributes = new HashMap();
        this.payload = payload;
    }

}
