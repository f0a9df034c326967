/*
 * Resolves elements to their layout counterparts by casting them to Node or Edge, so an argument
 * of any other type fails with ClassCastException.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

public class ElementLookup extends LookupBase {
    @Override
    public DefaultLayoutNode nodeFor(DefaultLayoutGraph lg, Object e) {
        return lg.getLayoutNode((Node) e);
    }

    @Override
    public NodeHandle edgeFor(DefaultLayoutGraph lg, Object e) {
        return lg.getEdgeLayout((Edge) e);
    }
}
