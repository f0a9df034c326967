package app.io.graphml.input;

import app.graph.GraphData;
import org.w3c.dom.Node;

/** The state of a parse: lookups by type, the graph, the item being read, the properties, and value reading. */
public interface ParseContextCore {
    /**
     * Keyed by the exact class passed; gives null when nothing along the chain holds that class.
     */
    Object lookup(Class type);

    GraphData getGraph();

    Object getCurrentObject();

    Object getDeserializationProperty(Object key);

    /** Reads the value an element holds through the parse's deserialization handlers. */
    Object deserialize(Node element) throws GraphMLParseException;
}
