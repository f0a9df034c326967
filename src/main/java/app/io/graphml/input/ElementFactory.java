package app.io.graphml.input;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;

/** Makes the graph's nodes and edges while reading, and the object a key reader reads an element's data into. */
public interface ElementFactory {
    Node createNode(GraphData graph);

    /**
     * The end nodes are passed in, so both must exist before their edge is made.
     */
    Edge createEdge(GraphData graph, Node source, Node target);

    /** The current object while the element's data are read. */
    Object itemFor(GraphData graph, Object element);
}
