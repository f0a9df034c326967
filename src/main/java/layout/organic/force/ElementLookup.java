package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

/**
 * Elements are cast to Node or Edge, so any other type throws ClassCastException.
 */
public class ElementLookup extends LookupBase {
    @Override // graphs.layout.organic.force.LookupBase
    public LayoutNode2 nodeFor(LayoutGraph2 lg, Object e) {
        return lg.getLayoutNode2((Node) e);
    }

    @Override // graphs.layout.organic.force.LookupBase
    public NodeHandle edgeFor(LayoutGraph2 lg, Object e) {
        return lg.getEdgeLayout((Edge) e);
    }
}
