/*
 * Keeps registrations that outlive single calls: typed output handlers and input handlers,
 * namespaces, properties, handlers, providers and listeners. write builds a DOM tree with one key
 * element per output handler (ids d0, d1, ...), then the graph, its nodes and its edges with their
 * data, and finally turns the tree into indented text. read parses a DOM tree, indexes its keys,
 * builds the first graph's nodes and then its edges, and hands each element's data to the input
 * handlers that accept the key. Both directions run the subclass hooks first, then the object's
 * own providers, then those the hooks put on the writer or parser, and fire listeners last.
 */
package app.io.graphml;

import app.graph.DataAcceptorCore;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphData;
import app.graph.NodeCursor;
import app.io.graphml.input.AbstractDeserializer;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.ElementFactory;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.GraphMLParser;
import app.io.graphml.input.InputHandlerSource;
import app.io.graphml.output.ChildWriteContext;
import app.io.graphml.output.DomXmlWriter;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.OutputHandlerProviderCore;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;
import app.util.DataMaps;
import graphlib.io.graphml.BoolInputHandlerCore;
import graphlib.io.graphml.BooleanOutputHandlerCore;
import graphlib.io.graphml.DoubleInputHandlerCore;
import graphlib.io.graphml.DoubleOutputHandlerCore;
import graphlib.io.graphml.FloatInputHandlerCore;
import graphlib.io.graphml.FloatOutputHandlerCore;
import graphlib.io.graphml.InputHandlerCore;
import graphlib.io.graphml.InputHandlerPredicateCore;
import graphlib.io.graphml.IntInputHandlerCore;
import graphlib.io.graphml.IntOutputHandlerCore;
import graphlib.io.graphml.KeyScopeCore;
import graphlib.io.graphml.KeyTypeCore;
import graphlib.io.graphml.LongInputHandlerCore;
import graphlib.io.graphml.LongOutputHandlerCore;
import graphlib.io.graphml.OutputHandlerCore;
import graphlib.io.graphml.StringInputHandlerCore;
import graphlib.io.graphml.StringOutputHandlerCore;
import graphlib.io.graphml.input.ParseEventHandlerCore;
import graphlib.io.graphml.output.WriteEventListenerCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes graphs as GraphML (http://graphml.graphdrawing.org/) with typed, keyed data:
 * values come from registered data providers when writing and go to registered data acceptors
 * when reading.
 */
public class GraphMLCore {
    /**
     * Namespace of the root and of every element made by child.
     */
    public static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * Always the first pair in xsi:schemaLocation while writeXMLSchema is set.
     */
    private static final String GRAPHML_XSD = "http://graphml.graphdrawing.org/xmlns/1.0/graphml.xsd";

    /**
     * When true, write adds an xsi:schemaLocation attribute to the root.
     */
    private boolean writeXMLSchema = true;
    /**
     * When true, read runs removeNode over the graph's nodes before building anything.
     */
    private boolean clearGraphBeforeRead = true;
    /**
     * Keyed by URI, so adding a URI again replaces its prefix. Insertion order is kept, so xmlns
     * attributes appear in registration order.
     */
    private final Map<String, String> namespaces = new LinkedHashMap<>();
    private final Map<String, String> schemaLocations = new LinkedHashMap<>();
    /**
     * Each entry becomes one key in every write, placed ahead of the keys the writer itself
     * contributes.
     */
    private final List<OutputHandlerCore> outputs = new ArrayList<>();
    /**
     * For each read, every entry is asked whether it accepts each declared key.
     */
    private final List<InputHandlerCore> inputs = new ArrayList<>();
    /**
     * Handed to the GraphMLWriter of every write, so a change here affects all later writes.
     */
    private final Map<Object, Object> serializationProperties = new HashMap<>();
    /**
     * Handed to the GraphMLParser of every read.
     */
    private final Map<Object, Object> deserializationProperties = new HashMap<>();
    private final List<OutputHandlerProviderCore> outputProviders = new ArrayList<>();
    private final List<SerializationHandlerCore> serializationHandlers = new ArrayList<>();
    private final List<WriteEventListenerCore> writeListeners = new ArrayList<>();
    private final List<InputHandlerSource> inputSources = new ArrayList<>();
    private final List<DeserializationHandlerCore> deserializationHandlers = new ArrayList<>();
    private final List<ParseEventHandlerCore> parseListeners = new ArrayList<>();

    public boolean isWriteXMLSchema() {
        return writeXMLSchema;
    }

    public void setWriteXMLSchema(boolean writeXMLSchema) {
        this.writeXMLSchema = writeXMLSchema;
    }

    public boolean isClearGraphBeforeRead() {
        return clearGraphBeforeRead;
    }

    public void setClearGraphBeforeRead(boolean clearGraphBeforeRead) {
        this.clearGraphBeforeRead = clearGraphBeforeRead;
    }

    public void addNamespace(String namespaceUri, String prefix) {
        namespaces.put(namespaceUri, prefix);
    }

    public void addSchemaLocation(String namespaceUri, String location) {
        schemaLocations.put(namespaceUri, location);
    }

    // ---- registrations for writing

    public void addOutputDataProvider(String name, DataSource data, KeyScopeCore scope, KeyTypeCore type) {
        // No uri, so the key gets no attr.uri.
        addOutputDataProvider(name, null, data, scope, type);
    }

    public void addOutputDataProvider(String name, String uri, DataSource data, KeyScopeCore scope, KeyTypeCore type) {
        outputs.add(typedOutput(name, uri, data, null, scope, type));
    }

    /**
     * No type is given, so the key is declared as attr.type string. Because a handler is present,
     * writeData serializes the values as XML instead of text.
     */
    public void addOutputDataProvider(String name, DataSource data, KeyScopeCore scope, SerializationHandlerCore handler) {
        outputs.add(new OutputHandlerCore(name, null, data, null, scope, null, handler));
    }

    public void addOutputDataProvider(String name, String uri, DataSource data, KeyScopeCore scope, KeyTypeCore type,
                                      SerializationHandlerCore handler) {
        outputs.add(new OutputHandlerCore(name, uri, data, null, scope, type, handler));
    }

    /** Writes the values of the data provider registered on the graph under the name. */
    public void addRegisteredOutputDataProvider(String name, KeyScopeCore scope, KeyTypeCore type) {
        // The name doubles as the key under which the graph's data provider is looked up.
        addRegisteredOutputDataProvider(name, null, name, scope, type);
    }

    /** Writes the values of the data provider registered on the graph under the given key. */
    public void addRegisteredOutputDataProvider(String name, Object providerKey, KeyScopeCore scope, KeyTypeCore type) {
        addRegisteredOutputDataProvider(name, null, providerKey, scope, type);
    }

    public void addRegisteredOutputDataProvider(String name, String uri, Object providerKey, KeyScopeCore scope,
                                                KeyTypeCore type) {
        // data is null here, so write looks up the source on the graph under providerKey each time
        // it runs.
        outputs.add(typedOutput(name, uri, null, providerKey, scope, type));
    }

    private static OutputHandlerCore typedOutput(String name, String uri, DataSource data, Object providerKey,
                                                 KeyScopeCore scope, KeyTypeCore type) {
        // Any type other than these five, including null and STRING, falls through to the string
        // handler.
        if (type == KeyTypeCore.INT) return new IntOutputHandlerCore(name, uri, data, providerKey, scope);
        if (type == KeyTypeCore.LONG) return new LongOutputHandlerCore(name, uri, data, providerKey, scope);
        if (type == KeyTypeCore.FLOAT) return new FloatOutputHandlerCore(name, uri, data, providerKey, scope);
        if (type == KeyTypeCore.DOUBLE) return new DoubleOutputHandlerCore(name, uri, data, providerKey, scope);
        if (type == KeyTypeCore.BOOLEAN) return new BooleanOutputHandlerCore(name, uri, data, providerKey, scope);
        return new StringOutputHandlerCore(name, uri, data, providerKey, scope);
    }

    // ---- registrations for reading

    /** Hands the values of the keys with this attr.name, of any scope, to the acceptor. */
    public void addInputDataAcceptor(String name, DataAcceptorCore acceptor, KeyTypeCore type) {
        inputs.add(typedInput(name, null, acceptor, null, type));
    }

    public void addInputDataAcceptor(InputHandlerPredicateCore predicate, DataAcceptorCore acceptor, KeyTypeCore type) {
        inputs.add(typedInput(null, predicate, acceptor, null, type));
    }

    /** Values are converted by the key's declared type. */
    public void addInputDataAcceptor(String name, DataAcceptorCore acceptor, KeyScopeCore scope,
                                     DeserializationHandlerCore handler) {
        // With a handler, read passes the first child element of each matching data element
        // through it, and the text conversion for this input is skipped.
        inputs.add(new InputHandlerCore(name, null, acceptor, scope, null, handler));
    }

    public void addInputDataAcceptor(String name, DataAcceptorCore acceptor, KeyScopeCore scope, KeyTypeCore type) {
        inputs.add(typedInput(name, null, acceptor, scope, type));
    }

    /**
     * The target is a data acceptor, or else a key of the graph's data providers: the values go to
     * the acceptor registered there, or to a new map that read registers under that key.
     */
    public void addInputDataAcceptor(String name, Object target, KeyScopeCore scope, KeyTypeCore type) {
        // The target is resolved by acceptor at every read, so a map registered under the key by
        // one read is reused by the next.
        inputs.add(typedInput(name, null, target, scope, type));
    }

    public void addInputDataAcceptor(InputHandlerPredicateCore predicate, DataAcceptorCore acceptor,
                                     DeserializationHandlerCore handler) {
        inputs.add(new InputHandlerCore(null, predicate, acceptor, null, null, handler));
    }

    /** A map that holds the values of the keys with this attr.name once read has run. */
    public DataValueMap addInputDataAcceptorFuture(String name, KeyTypeCore type) {
        return addInputDataAcceptorFuture(name, null, type);
    }

    public DataValueMap addInputDataAcceptorFuture(String name, KeyScopeCore scope, KeyTypeCore type) {
        // One new map per call; it stays registered as the acceptor for every later read.
        DataValueMap values = DataMaps.createValueMap();
        inputs.add(typedInput(name, null, values, scope, type));
        return values;
    }

    public DataValueMap addInputDataAcceptorFuture(InputHandlerPredicateCore predicate, KeyTypeCore type) {
        DataValueMap values = DataMaps.createValueMap();
        inputs.add(typedInput(null, predicate, values, null, type));
        return values;
    }

    private static InputHandlerCore typedInput(String name, InputHandlerPredicateCore predicate, Object acceptor,
                                               KeyScopeCore scope, KeyTypeCore type) {
        // Same choice as typedOutput: anything other than these five types reads as a string.
        if (type == KeyTypeCore.INT) return new IntInputHandlerCore(name, predicate, acceptor, scope);
        if (type == KeyTypeCore.LONG) return new LongInputHandlerCore(name, predicate, acceptor, scope);
        if (type == KeyTypeCore.FLOAT) return new FloatInputHandlerCore(name, predicate, acceptor, scope);
        if (type == KeyTypeCore.DOUBLE) return new DoubleInputHandlerCore(name, predicate, acceptor, scope);
        if (type == KeyTypeCore.BOOLEAN) return new BoolInputHandlerCore(name, predicate, acceptor, scope);
        return new StringInputHandlerCore(name, predicate, acceptor, scope);
    }

    // ---- properties, handlers and listeners

    public void setSerializationProperty(Object key, Object value) {
        // Takes effect from the next write; a key set twice keeps the last value.
        serializationProperties.put(key, value);
    }

    public void removeSerializationProperty(Object key) {
        serializationProperties.remove(key);
    }

    public Object getSerializationProperty(Object key) {
        return serializationProperties.get(key);
    }

    public void setDeserializationProperty(Object key, Object value) {
        deserializationProperties.put(key, value);
    }

    public void removeDeserializationProperty(Object key) {
        deserializationProperties.remove(key);
    }

    public Object getDeserializationProperty(Object key) {
        return deserializationProperties.get(key);
    }

    public void addOutputHandlerProvider(OutputHandlerProviderCore provider) {
        outputProviders.add(provider);
    }

    public void removeOutputHandlerProvider(OutputHandlerProviderCore provider) {
        // List.remove drops only the first equal entry, so a provider added twice stays registered
        // once.
        outputProviders.remove(provider);
    }

    public void addSerializationHandler(SerializationHandlerCore handler) {
        serializationHandlers.add(handler);
    }

    public void removeSerializationHandler(SerializationHandlerCore handler) {
        serializationHandlers.remove(handler);
    }

    public void addWriteEventListener(WriteEventListenerCore listener) {
        writeListeners.add(listener);
    }

    public void removeWriteEventListener(WriteEventListenerCore listener) {
        writeListeners.remove(listener);
    }

    public void addInputHandlerProvider(InputHandlerSource provider) {
        inputSources.add(provider);
    }

    public void removeInputHandlerProvider(InputHandlerSource provider) {
        inputSources.remove(provider);
    }

    public void addDeserializationHandler(DeserializationHandlerCore handler) {
        deserializationHandlers.add(handler);
    }

    public void removeDeserializationHandler(DeserializationHandlerCore handler) {
        deserializationHandlers.remove(handler);
    }

    public void addParseEventListener(ParseEventHandlerCore listener) {
        parseListeners.add(listener);
    }

    public void removeParseEventListener(ParseEventHandlerCore listener) {
        parseListeners.remove(listener);
    }

    // ---- hooks for subclasses: the write's (registerHandlers to addWriteProperties) and the read's

    protected void registerHandlers(GraphData graph, GraphMLWriter writer) {
    }

    /**
     * In write, runs after registerHandlers and before addSerializerHandlers, addCallbacks and
     * addWriteProperties, all of them before any key is emitted.
     */
    protected void addOutputHandlerProviders(GraphData graph, GraphMLWriter writer) {
    }

    protected void addSerializerHandlers(GraphData graph, GraphMLWriter writer) {
    }

    protected void addCallbacks(GraphData graph, GraphMLWriter writer) {
    }

    protected void addWriteProperties(GraphData graph, GraphMLWriter writer) {
    }

    /**
     * In read, runs first in the chain addInputHandlerSources, addDeserializers, addRegistrations,
     * addReadProperties, registerFactoriesFor, all of them before the graph is cleared or built.
     */
    protected void addInputHandlerSources(GraphData graph, GraphMLParser parser) {
    }

    protected void addDeserializers(GraphData graph, GraphMLParser parser) {
    }

    protected void addRegistrations(GraphData graph, GraphMLParser parser) {
    }

    protected void addReadProperties(GraphData graph, GraphMLParser parser) {
    }

    protected void registerFactoriesFor(GraphData graph, GraphMLParser parser) {
    }

    /** Makes the read's nodes and edges: the graph's own, each data element read into its item. */
    protected ElementFactory createElementFactory(GraphMLParser parser, GraphData graph) {
        // itemFor only sets the parser's current object during read; acceptors still receive the
        // node, edge or graph itself.
        return new ElementFactory() {
            public app.graph.Node createNode(GraphData g) {
                return g.createNode();
            }

            public Edge createEdge(GraphData g, app.graph.Node source, app.graph.Node target) {
                return g.createEdge(source, target);
            }

            public Object itemFor(GraphData g, Object element) {
                return element;
            }
        };
    }

    // ---- writing

    public void write(GraphData graph, OutputStream out) throws IOException {
        write(graph, out, "UTF-8");
    }

    public void write(GraphData graph, OutputStream out, String encoding) throws IOException {
        // An unknown encoding name fails here with an UnsupportedEncodingException, which is an
        // IOException.
        Writer writer = new OutputStreamWriter(out, encoding);
        write(graph, writer, encoding);
        // Flushes the buffered characters without closing, so the caller's stream stays open.
        writer.flush();
    }

    public void write(GraphData graph, Writer writer) throws IOException {
        // Given a Writer, the encoding only goes into the XML declaration; the Writer decides the
        // bytes.
        write(graph, writer, "UTF-8");
    }

    private void write(GraphData graph, Writer writer, String encoding) throws IOException {
        // Namespace-aware, so local names and namespaces work on the tree that is built.
        Document doc = newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(GRAPHML_NS, "graphml");
        doc.appendChild(root);
        // Each prefix becomes an xmlns:prefix attribute on the root, in registration order.
        namespaces.forEach((uri, prefix) -> root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, uri));
        if (writeXMLSchema) {
            // With one location l registered for URI u, the attribute reads GRAPHML_NS,
            // GRAPHML_XSD, u, l, separated by spaces.
            StringBuilder locations = new StringBuilder(GRAPHML_NS + " " + GRAPHML_XSD);
            schemaLocations.forEach((uri, location) -> locations.append(' ').append(uri).append(' ').append(location));
            root.setAttributeNS(XSI_NS, "xsi:schemaLocation", locations.toString());
        }
        // The writer carries the serialization properties and the registered serialization
        // handlers; the hooks below may add more to it.
        GraphMLWriter write = new GraphMLWriter(new DomXmlWriter(root), serializationProperties, serializationHandlers);
        registerHandlers(graph, write);
        addOutputHandlerProviders(graph, write);
        addSerializerHandlers(graph, write);
        addCallbacks(graph, write);
        addWriteProperties(graph, write);
        // The object's own providers run first, then those the hooks put on the writer. Both only
        // add output handlers to the writer, not to outputs.
        for (OutputHandlerProviderCore provider : outputProviders) provider.addOutputHandlers(write, graph);
        for (OutputHandlerProviderCore provider : write.getOutputHandlerProviders()) provider.addOutputHandlers(write, graph);
        // Insertion order gives the key order: own outputs first with a null value, then the
        // writer's. A non-null value is written as a yfiles.type attribute instead of attr.type. A
        // writer entry equal to an own output replaces its value but keeps its place.
        Map<OutputHandlerCore, String> all = new LinkedHashMap<>();
        for (OutputHandlerCore output : outputs) all.put(output, null);
        all.putAll(write.getOutputHandlers());
        Map<OutputHandlerCore, DataSource> sources = new LinkedHashMap<>();
        Map<OutputHandlerCore, Boolean> asXml = new HashMap<>();
        for (Map.Entry<OutputHandlerCore, String> typed : all.entrySet()) {
            OutputHandlerCore output = typed.getKey();
            Element key = child(root, "key");
            // The id is the count so far, so three handlers give d0, d1, d2; writeData recomputes
            // the same ids by walking sources in the same order.
            key.setAttribute("id", "d" + sources.size());
            key.setAttribute("for", output.scope.name());
            if (output.name != null) key.setAttribute("attr.name", output.name);
            if (typed.getValue() != null) key.setAttribute("yfiles.type", typed.getValue());
            else key.setAttribute("attr.type", output.type == null ? "string" : output.type.name());
            if (output.uri != null) key.setAttribute("attr.uri", output.uri);
            // True for a yfiles.type key or a key with its own handler; writeData then serializes
            // values as XML instead of writing toString text.
            asXml.put(output, typed.getValue() != null || output.serializationHandler != null);
            // The default is written as toString text, whatever the key's type.
            if (output.getDefaultValue() != null) child(key, "default").setTextContent(output.getDefaultValue().toString());
            // A handler with neither direct data nor a provider on the graph keeps a null source,
            // and writeData then writes no data for that key.
            sources.put(output, output.data != null ? output.data : graph.getDataProvider(output.providerKey));
        }
        // One graph element with id G and directed edges by default.
        Element graphElement = child(root, "graph");
        graphElement.setAttribute("id", "G");
        graphElement.setAttribute("edgedefault", "directed");
        writeData(graphElement, graph, KeyScopeCore.GRAPH, sources, asXml, write);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Element node = child(graphElement, "node");
            // A node's id is n followed by its index, for example index 4 gives n4. Edges name
            // their ends in the same form, and ReferenceSerializationHandler uses it too.
            node.setAttribute("id", "n" + nc.node().index());
            writeData(node, nc.node(), KeyScopeCore.NODE, sources, asXml, write);
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            Element element = child(graphElement, "edge");
            element.setAttribute("id", "e" + edge.index());
            element.setAttribute("source", "n" + edge.source().index());
            element.setAttribute("target", "n" + edge.target().index());
            writeData(element, edge, KeyScopeCore.EDGE, sources, asXml, write);
        }
        // Listeners run after every key, node, edge and data element is in the tree and before the
        // tree is turned into text.
        for (WriteEventListenerCore listener : writeListeners) listener.onDocumentWritten(write);
        for (WriteEventListenerCore listener : write.getListeners()) listener.onDocumentWritten(write);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent-amount property of the JDK's built-in transformer sets two spaces per
            // level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
        } catch (TransformerException e) {
            // Transformation failures surface as IOException with the cause kept.
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Writes the item's values: as text, or as XML (the key's handler first, then the write's). */
    private static void writeData(Element element, Object item, KeyScopeCore scope, Map<OutputHandlerCore, DataSource> sources,
                                  Map<OutputHandlerCore, Boolean> asXml, GraphMLWriter writer) throws GraphMLWriteException {
        // Counts every entry, including skipped ones. For example, if the second key is out of
        // scope, the third is still written as d2, matching the id given when keys were emitted.
        int id = 0;
        for (Map.Entry<OutputHandlerCore, DataSource> entry : sources.entrySet()) {
            KeyScopeCore keyScope = entry.getKey().scope;
            // ALL keys apply to the graph, to nodes and to edges alike.
            boolean inScope = (keyScope == scope || keyScope == KeyScopeCore.ALL) && entry.getValue() != null;
            Object value = inScope ? entry.getValue().get(item) : null;
            // A null value writes no data element, so a missing value and an out-of-scope key look
            // the same in the output.
            if (value != null) {
                Element data = child(element, "data");
                data.setAttribute("key", "d" + id);
                if (asXml.get(entry.getKey())) {
                    // The child context writes into this data element and carries the writer's
                    // properties and handlers.
                    ChildWriteContext context = new ChildWriteContext(writer, new DomXmlWriter(data));
                    SerializationEvent event = new SerializationEvent(context, value);
                    // The key's own handler gets the first try. If it does not mark the event
                    // handled, the write's handler chain serializes the value.
                    if (entry.getKey().serializationHandler != null) entry.getKey().serializationHandler.handleSerialization(event);
                    if (!event.isHandled()) context.serialize(value);
                } else {
                    data.setTextContent(value.toString());
                }
            }
            id++;
        }
    }

    /**
     * Appends as the last child, so the order of calls is the document order.
     */
    private static Element child(Element parent, String name) {
        Element child = parent.getOwnerDocument().createElementNS(GRAPHML_NS, name);
        parent.appendChild(child);
        return child;
    }

    // ---- reading

    public void read(GraphData graph, InputStream in) throws IOException, GraphMLParseException {
        Document doc;
        try {
            doc = newDocumentBuilder().parse(in);
        } catch (SAXException e) {
            // The SAX message is kept, but the cause is not.
            throw new GraphMLParseException("Not well-formed XML: " + e.getMessage());
        }
        read(graph, doc);
    }

    /** Builds the nodes and edges of the document's first graph into the graph and hands on its data. */
    public void read(GraphData graph, Document doc) throws GraphMLParseException {
        Element root = doc.getDocumentElement();
        Map<String, Element> keys = new HashMap<>();
        // Only keys that are direct children of the root count; with a duplicate id, the later key
        // wins.
        for (Element key : children(root, "key")) {
            keys.put(key.getAttribute("id"), key);
        }
        List<Element> graphs = children(root, "graph");
        // A document without a graph fails here; with several graphs, only the first is read.
        if (graphs.isEmpty()) {
            throw new GraphMLParseException("The file has no graph element");
        }
        GraphMLParser parser = new GraphMLParser(graph, deserializationProperties, deserializationHandlers);
        addInputHandlerSources(graph, parser);
        addDeserializers(graph, parser);
        addRegistrations(graph, parser);
        addReadProperties(graph, parser);
        registerFactoriesFor(graph, parser);
        ElementFactory factory = createElementFactory(parser, graph);
        // The object's own sources run first, then those the hooks put on the parser.
        for (InputHandlerSource source : inputSources) source.addInputHandlers(parser, graph);
        for (InputHandlerSource source : parser.getInputHandlerSources()) source.addInputHandlers(parser, graph);
        // Runs after the hooks, so they still see the graph's earlier content.
        if (clearGraphBeforeRead) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                graph.removeNode(nc.node());
            }
        }
        Element graphElement = graphs.get(0);
        Map<String, app.graph.Node> nodes = new HashMap<>();
        // Insertion order decides the order in which data is handed on: the graph, then the nodes
        // in document order, then the edges.
        Map<Object, Element> elements = new LinkedHashMap<>();
        elements.put(graph, graphElement);
        // Every node is created before any edge, so an edge placed in the document ahead of its
        // nodes still resolves.
        for (Element element : children(graphElement, "node")) {
            app.graph.Node node = factory.createNode(graph);
            nodes.put(element.getAttribute("id"), node);
            // Registers the id for Reference elements, which ReferenceDeserializationHandler
            // resolves through getElement. Edges are registered only when they carry an id.
            parser.setElementId(element.getAttribute("id"), node);
            elements.put(node, element);
        }
        for (Element element : children(graphElement, "edge")) {
            app.graph.Node source = endNode(element, "source", nodes);
            app.graph.Node target = endNode(element, "target", nodes);
            Edge edge = factory.createEdge(graph, source, target);
            elements.put(edge, element);
            if (element.hasAttribute("id")) parser.setElementId(element.getAttribute("id"), edge);
        }
        // Each input's acceptor is resolved once per read, before any data is handed over.
        Map<InputHandlerCore, DataAcceptorCore> acceptors = new HashMap<>();
        for (InputHandlerCore input : inputs) {
            acceptors.put(input, acceptor(graph, input));
        }
        Map<String, List<InputHandlerCore>> takers = new HashMap<>();
        Map<String, List<AbstractDeserializer>> readers = new HashMap<>();
        Map<String, String> defaults = new HashMap<>();
        // Every reader's onStart runs before any key is examined.
        for (AbstractDeserializer reader : parser.getReaders()) reader.onStart(parser);
        for (Map.Entry<String, Element> key : keys.entrySet()) {
            List<InputHandlerCore> taking = new ArrayList<>();
            for (InputHandlerCore input : inputs) {
                if (input.accepts(key.getValue())) taking.add(input);
            }
            takers.put(key.getKey(), taking);
            List<AbstractDeserializer> reading = new ArrayList<>();
            for (AbstractDeserializer reader : parser.getReaders()) {
                if (reader.matchesType(key.getValue())) reading.add(reader);
            }
            readers.put(key.getKey(), reading);
            List<Element> defaultElements = children(key.getValue(), "default");
            // Only the first default child's text is used.
            if (!defaultElements.isEmpty()) defaults.put(key.getKey(), defaultElements.get(0).getTextContent());
        }
        for (Map.Entry<Object, Element> entry : elements.entrySet()) {
            Map<String, String> values = new HashMap<>();
            parser.setCurrentObject(factory.itemFor(graph, entry.getKey()));
            for (Element data : children(entry.getValue(), "data")) {
                String keyId = data.getAttribute("key");
                // For example, Node 'n3' with data naming key d9 when no key d9 is declared fails
                // with a message built by describe.
                if (!keys.containsKey(keyId)) {
                    throw new GraphMLParseException(describe(entry.getValue()) + ": data names the undeclared key '" + keyId + "'");
                }
                // If one element has two data elements for the same key, the later text wins for
                // text inputs, while readers and handler inputs run for each of them.
                values.put(keyId, data.getTextContent());
                try {
                    for (AbstractDeserializer reader : readers.get(keyId)) reader.read(parser, data);
                } catch (RuntimeException e) {
                    // A reader may wrap a parse error in an unchecked exception; it is unwrapped
                    // here so callers get the GraphMLParseException. Any other runtime exception
                    // passes through unchanged.
                    if (e.getCause() instanceof GraphMLParseException) throw (GraphMLParseException) e.getCause();
                    throw e;
                }
                for (InputHandlerCore input : takers.get(keyId)) {
                    if (input.deserializationHandler == null) continue;
                    Node first = firstElement(data);
                    // Data with only text and no child element gives handler inputs nothing.
                    if (first == null) continue;
                    acceptors.get(input).set(entry.getKey(), GraphMLParser.deserialize(parser, first, input.deserializationHandler));
                }
            }
            for (Map.Entry<String, String> byDefault : defaults.entrySet()) {
                // A key only supplies its default to elements in its scope. For example, a key
                // with for node and default 0 gives 0 to every node that lacks it, but not to
                // edges or the graph.
                if (!values.containsKey(byDefault.getKey()) && inScope(keys.get(byDefault.getKey()), entry.getValue())) {
                    values.put(byDefault.getKey(), byDefault.getValue());
                }
            }
            // Text inputs are converted here. Handler inputs were already served above, so
            // defaults never reach them.
            for (Map.Entry<String, String> value : values.entrySet()) {
                Element key = keys.get(value.getKey());
                for (InputHandlerCore input : takers.get(value.getKey())) {
                    if (input.deserializationHandler != null) continue;
                    acceptors.get(input).set(entry.getKey(), convert(input, key, value.getValue(), entry.getValue()));
                }
            }
        }
        // Parse listeners run after every element's data has been handed on.
        for (ParseEventHandlerCore listener : parseListeners) listener.onDocumentParsed(parser);
        for (ParseEventHandlerCore listener : parser.getListeners()) listener.onDocumentParsed(parser);
    }

    private static Node firstElement(Element parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Skips text, comment and other non-element children.
            if (child instanceof Element) return child;
        }
        return null;
    }

    private static DataAcceptorCore acceptor(GraphData graph, InputHandlerCore input) {
        if (input.acceptor instanceof DataAcceptorCore) {
            return (DataAcceptorCore) input.acceptor;
        }
        // A key holding nothing, or a provider that cannot accept values, gets a new value map
        // registered in its place.
        if (!(graph.getDataProvider(input.acceptor) instanceof DataAcceptorCore)) {
            graph.addDataProvider(input.acceptor, DataMaps.createValueMap());
        }
        return (DataAcceptorCore) graph.getDataProvider(input.acceptor);
    }

    private static boolean inScope(Element key, Element element) {
        String scope = key.getAttribute("for");
        // Exact string comparison with the element's local name, for example node, edge or graph.
        return scope.equals("all") || scope.equals(element.getLocalName());
    }

    private static Object convert(InputHandlerCore input, Element key, String text, Element element)
            throws GraphMLParseException {
        // The input's own type wins over the key's attr.type; a null type reads as a string.
        KeyTypeCore type = input.type != null ? input.type : KeyTypeCore.valueOf(key.getAttribute("attr.type"));
        try {
            return (type == null ? KeyTypeCore.STRING : type).parse(text);
        } catch (IllegalArgumentException e) {
            throw new GraphMLParseException(describe(element) + ": value '" + text + "' of key '"
                    + key.getAttribute("attr.name") + "' is not a valid " + type);
        }
    }

    private static app.graph.Node endNode(Element edge, String end, Map<String, app.graph.Node> nodes)
            throws GraphMLParseException {
        app.graph.Node node = nodes.get(edge.getAttribute(end));
        if (node == null) {
            // For example: Edge 'e2' names the missing node 'n9' as its target.
            throw new GraphMLParseException(describe(edge) + " names the missing node '" + edge.getAttribute(end)
                    + "' as its " + end);
        }
        return node;
    }

    private static String describe(Element element) {
        String kind = element.getLocalName();
        String id = element.getAttribute("id");
        // An edge with no id is named by its ends, as in Edge from 'n0' to 'n1'; any other element
        // is named by its id, as in Node 'n3'.
        String name = !id.isEmpty() || !kind.equals("edge") ? "'" + id + "'"
                : "from '" + element.getAttribute("source") + "' to '" + element.getAttribute("target") + "'";
        return Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + " " + name;
    }

    /** The child elements of the given GraphML name. */
    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct children count, and they are matched by local name alone, whatever their
            // namespace.
            if (child instanceof Element && name.equals(child.getLocalName())) {
                result.add((Element) child);
            }
        }
        return result;
    }

    private static DocumentBuilder newDocumentBuilder() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives nodes their local names; children, inScope and describe rely
        // on them.
        factory.setNamespaceAware(true);
        try {
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Turned into an unchecked exception, so write and read need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
