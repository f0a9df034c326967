/*
 * Narrows ListCursor to nodes: current, node and getNode all give the same element, cast to Node
 * from the snapshot.
 */
package app.graph;

/** A cursor over nodes. */
public class NodeCursor extends ListCursor {
    public NodeCursor(Object[] nodes) {
        super(nodes);
    }

    NodeCursor(Object[] nodes, GraphData graph) {
        super(nodes, graph);
    }

    @Override
    public NodeCursor next() {
        // Null once the cursor runs past the end, as in ListCursor.next.
        return (NodeCursor) super.next();
    }

    @Override
    public Node current() {
        return (Node) super.current();
    }

    public Node node() {
        return current();
    }

    public Node getNode() {
        return current();
    }
}
