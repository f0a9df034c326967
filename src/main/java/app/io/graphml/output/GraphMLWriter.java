package app.io.graphml.output;

import graphlib.io.graphml.OutputHandlerCore;
import graphlib.io.graphml.output.WriteEventListenerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One write of a graph and its context: the lookups, properties, serialization handlers and
 * object serializers in use, the keys the output handler providers add, and the write listeners.
 */
public class GraphMLWriter implements WriteContextCore {
    private final XmlWriter writer;
    private final Map<Class, Object> lookups = new HashMap<>();
    private final Map<Object, Object> properties;
    private final List<SerializationHandlerCore> handlers;
    private final List<ObjectSerializer> serializers = new ArrayList<>();
    private final List<OutputHandlerProviderCore> providers = new ArrayList<>();
    private final List<WriteEventListenerCore> listeners = new ArrayList<>();
    /**
     * Keeps keys in the order they were added. Adding the same handler again replaces its type but
     * keeps its place.
     */
    private final Map<OutputHandlerCore, String> outputs = new LinkedHashMap<>();

    /** A write with the core's properties and serialization handlers. */
    public GraphMLWriter(XmlWriter writer, Map<Object, Object> properties, List<SerializationHandlerCore> handlers) {
        this.writer = writer;
        // Copies, so setSerializationProperty and the handler list never change the caller's map
        // or list.
        this.properties = new HashMap<>(properties);
        this.handlers = new ArrayList<>(handlers);
        // Registers itself so the static serialize can find this write through any context that
        // answers this lookup.
        lookups.put(GraphMLWriter.class, this);
    }

    public void addLookup(Class type, Object value) {
        // One value per type; a later add replaces it, the GraphMLWriter entry included.
        lookups.put(type, value);
    }

    public Object lookup(Class type) {
        return lookups.get(type);
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public void setSerializationProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public Object getSerializationProperty(Object key) {
        return properties.get(key);
    }

    public void addSerializer(ObjectSerializer serializer) {
        serializers.add(serializer);
    }

    public void addOutputHandlerProvider(OutputHandlerProviderCore provider) {
        providers.add(provider);
    }

    public List<OutputHandlerProviderCore> getOutputHandlerProviders() {
        // The live list; providers added later show up in it.
        return providers;
    }

    /** A key to write, with its yfiles.type attribute (or null); values with a type are written as XML. */
    public void addOutputHandler(OutputHandlerCore output, String yfilesType) {
        outputs.put(output, yfilesType);
    }

    public Map<OutputHandlerCore, String> getOutputHandlers() {
        return outputs;
    }

    /** The write events: listeners hear when the document is written. */
    public GraphMLWriter getWriteEvents() {
        return this;
    }

    public void addListener(WriteEventListenerCore listener) {
        listeners.add(listener);
    }

    public List<WriteEventListenerCore> getListeners() {
        return listeners;
    }

    public void serialize(Object value) throws GraphMLWriteException {
        serialize(this, value);
    }

    /** Offers the value to the handlers, then writes it with the first object serializer that accepts it. */
    static void serialize(WriteContextCore context, Object value) throws GraphMLWriteException {
        // The context must return a GraphMLWriter for this class. Handlers and serializers come
        // from that write, while the context and its writer are passed on as given.
        GraphMLWriter write = (GraphMLWriter) context.lookup(GraphMLWriter.class);
        SerializationEvent event = new SerializationEvent(context, value);
        // Handlers run in list order. The first to mark the event handled ends the write, and an
        // exception from one stops the rest.
        for (SerializationHandlerCore handler : write.handlers) {
            handler.handleSerialization(event);
            if (event.isHandled()) return;
        }
        // Serializers are tried in the order added; only the first that accepts the value writes
        // it.
        for (ObjectSerializer serializer : write.serializers) {
            if (serializer.accepts(value)) {
                serializer.writeElement(value, context.getWriter(), context);
                return;
            }
        }
        // Reached when nothing took the value, null included.
        throw new GraphMLWriteException("No serializer for " + (value == null ? "null" : value.getClass().getName()));
    }
}
