package app.io.graphml.input;

import app.graph.GraphData;
import graphlib.io.graphml.input.ParseEventHandlerCore;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One read of a graph and its context: the lookups, properties and deserialization handlers in
 * use, the key readers the input handler sources add, the item being read, and the parse
 * listeners.
 */
public class GraphMLParser implements ParseContextCore {
    private final GraphData graph;
    private final Map<Class, Object> lookups = new HashMap<>();
    private final Map<Object, Object> properties;
    private final List<DeserializationHandlerCore> handlers;
    private final List<InputHandlerSource> sources = new ArrayList<>();
    private final List<AbstractDeserializer> readers = new ArrayList<>();
    private final List<ParseEventHandlerCore> listeners = new ArrayList<>();
    private Object currentObject;
    private final Map<String, Object> elementsById = new HashMap<>();

    /** A read into the graph with the core's properties and deserialization handlers. */
    public GraphMLParser(GraphData graph, Map<Object, Object> properties, List<DeserializationHandlerCore> handlers) {
        this.graph = graph;
        // Copied, so setDeserializationProperty never changes the caller's map.
        this.properties = new HashMap<>(properties);
        // Copied, so addDeserializer never changes the caller's list.
        this.handlers = new ArrayList<>(handlers);
        // The parser registers itself so the static deserialize can find the handler list from any
        // context, including child contexts, through lookup.
        lookups.put(GraphMLParser.class, this);
    }

    public void addLookup(Class type, Object value) {
        lookups.put(type, value);
    }

    public Object lookup(Class type) {
        // This is the root of the lookup chain: a type never added here gives null.
        return lookups.get(type);
    }

    public GraphData getGraph() {
        return graph;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }

    /** Records the document's id of a node or edge read. */
    public void setElementId(String id, Object element) {
        // A repeated id replaces the element recorded before it.
        elementsById.put(id, element);
    }

    /** The node or edge read under the document's id, or null. */
    public Object getElement(String id) {
        return elementsById.get(id);
    }

    public void setDeserializationProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public Object getDeserializationProperty(Object key) {
        return properties.get(key);
    }

    public void addDeserializer(DeserializationHandlerCore deserializer) {
        // Added handlers go after the core's, so they are asked only when none before them set a
        // result.
        handlers.add(deserializer);
    }

    public void addInputHandlerSource(InputHandlerSource source) {
        sources.add(source);
    }

    public List<InputHandlerSource> getInputHandlerSources() {
        // Returns the live list; changes made through it change this parse.
        return sources;
    }

    public void addReader(AbstractDeserializer reader) {
        readers.add(reader);
    }

    public List<AbstractDeserializer> getReaders() {
        return readers;
    }

    /** The parse events: listeners hear when the document is read. */
    public GraphMLParser getParseEvents() {
        // Returns the parser itself, which keeps the listeners.
        return this;
    }

    public void addListener(ParseEventHandlerCore listener) {
        listeners.add(listener);
    }

    public List<ParseEventHandlerCore> getListeners() {
        return listeners;
    }

    public Object deserialize(Node element) throws GraphMLParseException {
        return deserialize(this, element, null);
    }

    /** Offers the element to the handler, if any, then to the parse's handlers; the first result is the value. */
    public static Object deserialize(ParseContextCore context, Node element, DeserializationHandlerCore first)
            throws GraphMLParseException {
        DeserializationEvent event = new DeserializationEvent(context, element);
        // The given handler gets the first chance; then the parse's handlers are asked in list
        // order.
        if (first != null) first.handleDeserialization(event);
        // The context's lookup chain must reach a GraphMLParser under its own class; a null lookup
        // fails here.
        for (DeserializationHandlerCore handler : ((GraphMLParser) context.lookup(GraphMLParser.class)).handlers) {
            // Checked before each handler, so the first to set a result wins, even when that
            // result is null.
            if (event.hasResult()) break;
            handler.handleDeserialization(event);
        }
        // Reached only when no handler set a result; the element's name goes into the message.
        if (!event.hasResult()) throw new GraphMLParseException("No reader for <" + element.getNodeName() + ">.");
        return event.getResult();
    }
}
