package app.graph;

/** A node or an edge. */
public interface GraphElement {
}
