/*
 * Wraps a parent context for a nested read: graph, current object and properties pass straight
 * through, and deserialize hands this context to the handlers so they see the local lookups.
 */
package app.io.graphml.input;

import app.graph.GraphData;
import org.w3c.dom.Node;

import java.util.HashMap;
import java.util.Map;

/** A parse context inside another: its own lookups first, the rest from the parent. */
public class ChildParseContext implements ParseContextCore {
    private final ParseContextCore parent;
    private final Map<Class, Object> lookups = new HashMap<>();

    public ChildParseContext(ParseContextCore parent) {
        this.parent = parent;
    }

    public void setLookup(Class type, Object value) {
        lookups.put(type, value);
    }

    public Object lookup(Class type) {
        // containsKey, not a null test, so a type set to null here hides the parent's value
        // instead of falling through to it.
        return lookups.containsKey(type) ? lookups.get(type) : parent.lookup(type);
    }

    public GraphData getGraph() {
        return parent.getGraph();
    }

    public Object getCurrentObject() {
        return parent.getCurrentObject();
    }

    public Object getDeserializationProperty(Object key) {
        return parent.getDeserializationProperty(key);
    }

    public Object deserialize(Node element) throws GraphMLParseException {
        return GraphMLParser.deserialize(this, element, null);
    }
}
