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

    public void addLast(Node node) {
        add(node);
    }

    public void addNode(Node node) {
        add(node);
    }

    /** Removes and gives the first node. */
    public Node removeFirst() {
        return (Node) remove(0);
    }

    public Node popNode() {
        return removeFirst();
    }

    public Node firstNode() {
        return isEmpty() ? null : (Node) firstCell().value();
    }

    @Override
    public Node[] toArray() {
        return super.toArray(new Node[0]);
    }
}
