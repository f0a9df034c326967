package app.graph;

/** Something that happened to a graph: a type number and the element or graph it concerns (type 5: the graph was cleared). */
public class GraphEvent {
    private final int type;
    /**
     * Held as Object because it may be a node, an edge or the graph itself; the type number says
     * which.
     */
    private final Object subject;

    public GraphEvent(int type, Object subject) {
        this.type = type;
        this.subject = subject;
    }

    public int getType() {
        return type;
    }

    public Object getSubject() {
        return subject;
    }
}
