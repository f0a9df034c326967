package app.graph;

/** A list of nodes. */
public class NodeList extends Polyline {
    public NodeList() {
    }

    public NodeList(NodeCursor cursor) {
        for (; cursor.ok(); cursor.next()) {
            add(cursor.node());
        }
    }

    @Override
    public NodeCursor cursor() {
        return new NodeCursor(toArray());
    }

    public NodeCursor nodes() {
        return cursor();
    }

    public Node firstNode() {
        return isEmpty() ? null : (Node) firstCell().value();
    }

    @Override
    public Node[] toArray() {
        return super.toArray(new Node[0]);
    }
}
