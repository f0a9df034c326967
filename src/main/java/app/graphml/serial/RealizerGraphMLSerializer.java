/*
 * Configures GraphML reading and writing for diagram graphs on top of GraphMLCore. The constructor
 * fills an ordered list of node appearance serializers and registers paired serialization and
 * deserialization handlers. The protected hooks then add graph-dependent input sources, output
 * providers, value serializers, lookups and properties, several only when the graph is a
 * DiagramController. On writing, SerializerDispatchHandler walks the appearance list front to back
 * and lets the first accepting entry write the element. Both serializer lists are kept newest
 * first and are exposed to the package without copying.
 */
package app.graphml.serial;

import app.canvas.CanvasAttributeIoHandler;
import app.canvas.CanvasDataIoHandler;
import app.canvas.CanvasObjectIoHandler;
import app.canvas.DiagramController;
import app.canvas.model.GraphExtension;
import app.canvas.table.TableDeserializationHandler;
import app.canvas.table.TableSerializationHandler;
import app.graph.GraphData;
import app.io.graphml.GraphMLCore;
import app.io.graphml.GraphMLService;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.ElementFactory;
import app.io.graphml.input.GraphMLParser;
import app.io.graphml.input.InputHandlerSource;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.GraphWriteExtension;
import app.io.graphml.output.OutputHandlerProviderCore;
import app.io.graphml.output.SerializationHandlerCore;
import app.io.graphml.output.WriteSupport;

import java.util.LinkedList;
import java.util.List;

public class RealizerGraphMLSerializer extends GraphMLCore {
    /**
     * Newest first: index 0 is the entry SerializerDispatchHandler consults first.
     */
    private List realizerSerializers;
    /**
     * Kept in the same newest-first order as realizerSerializers, through addGraphSerializer.
     */
    private List graphSerializers;

    protected void registerHandlers(GraphData graph, GraphMLWriter writer) {
        super.registerHandlers(graph, writer);
        GraphWriteExtension extension = this.createRealizerHandler(graph, writer);
        // createRealizerHandler may return null, and then no GraphWriteExtension is registered;
        // the two lookups below are added for every graph.
        if(extension != null) {
            writer.addLookup(GraphWriteExtension.class, extension);
        }
        writer.addLookup(RealizerWriteSupport.class, new DefaultRealizerWriteSupport(null));
        writer.addLookup(GraphMLService.class, new DefaultGraphMLService(null));
    }

    protected GraphWriteExtension createRealizerHandler(GraphData graph, GraphMLWriter writer) {
        // A plain graph, or a DiagramController for which forGraph finds no extension, yields
        // null.
        if(graph instanceof DiagramController) {
            GraphExtension extension = GraphExtension.forGraph(graph);
            if(extension != null) {
                return new DiagramGraphWriteExtension(extension, graph);
            }
        }

        return null;
    }

    /**
     * The lists must exist before registerRealizerSerializers runs, because it calls
     * addRealizerSerializer. registerRealizerSerializers is overridable and runs inside this
     * constructor, so a subclass override sees its own fields still uninitialised.
     */
    public RealizerGraphMLSerializer() {
        this.realizerSerializers = new LinkedList();
        this.graphSerializers = new LinkedList();
        // This runs before any graph is known, so the order is fixed per instance until add or
        // remove calls change it.
        this.registerRealizerSerializers();
        this.registerSerializationHandlers();
        this.registerDeserializationHandlers();
    }

    protected void addInputHandlerSources(GraphData graph, GraphMLParser parser) {
        super.addInputHandlerSources(graph, parser);
        // The four specific sources are added only for DiagramController graphs, ahead of the
        // default source, which every graph gets and which comes last.
        if(graph instanceof DiagramController) {
            parser.addInputHandlerSource(this.createEdgeInputSource());
            parser.addInputHandlerSource(this.createGroupInputSource());
            parser.addInputHandlerSource(this.createLabelInputSource());
            parser.addInputHandlerSource(this.createNodeInputSource());
        }

        parser.addInputHandlerSource(this.createDefaultInputSource());
    }

    /**
     * Overridable factory; the source receives this instance.
     */
    protected InputHandlerSource createNodeInputSource() {
        return new NodeHandlerSource(this);
    }

    protected InputHandlerSource createEdgeInputSource() {
        return new EdgeHandlerSource(this);
    }

    protected InputHandlerSource createGroupInputSource() {
        return new GroupHandlerSource(this);
    }

    protected InputHandlerSource createLabelInputSource() {
        return new LabelHandlerSource(this);
    }

    protected InputHandlerSource createDefaultInputSource() {
        return new DefaultHandlerSource(this);
    }

    protected void addOutputHandlerProviders(GraphData graph, GraphMLWriter writer) {
        super.addOutputHandlerProviders(graph, writer);
        // Output follows the same pattern: node, port and label providers only for
        // DiagramController graphs, then the default provider for all.
        if(graph instanceof DiagramController) {
            writer.addOutputHandlerProvider(this.createNodeOutputProvider());
            writer.addOutputHandlerProvider(this.createPortOutputProvider());
            writer.addOutputHandlerProvider(this.createLabelOutputProvider());
        }

        writer.addOutputHandlerProvider(this.createDefaultOutputProvider());
    }

    protected OutputHandlerProviderCore createDefaultOutputProvider() {
        return new DefaultOutputProvider(this);
    }

    protected OutputHandlerProviderCore createLabelOutputProvider() {
        return new LabelOutputProvider(this);
    }

    protected OutputHandlerProviderCore createPortOutputProvider() {
        return new PortOutputProvider(this);
    }

    protected OutputHandlerProviderCore createNodeOutputProvider() {
        return new NodeOutputProvider(this);
    }

    /**
     * Registers the same eleven value types, in the same order, as addDeserializers. A
     * type added here without its reader there can be written but not read back.
     */
    protected void addSerializerHandlers(GraphData graph, GraphMLWriter writer) {
        super.addSerializerHandlers(graph, writer);
        writer.addSerializer(new TextValueSerializer());
        writer.addSerializer(new BooleanValueSerializer());
        writer.addSerializer(new IntegerValueSerializer());
        writer.addSerializer(new ShortValueSerializer());
        writer.addSerializer(new LongValueSerializer());
        writer.addSerializer(new FloatValueSerializer());
        writer.addSerializer(new DoubleValueSerializer());
        writer.addSerializer(new ColorValueSerializer());
        writer.addSerializer(new FontValueSerializer());
        writer.addSerializer(new InsetsValueSerializer());
        writer.addSerializer(new ByteValueSerializer());
    }

    protected void addDeserializers(GraphData graph, GraphMLParser parser) {
        super.addDeserializers(graph, parser);
        // These are fresh instances, separate from those given to the writer in
        // addSerializerHandlers.
        parser.addDeserializer(new TextValueSerializer());
        parser.addDeserializer(new BooleanValueSerializer());
        parser.addDeserializer(new IntegerValueSerializer());
        parser.addDeserializer(new ShortValueSerializer());
        parser.addDeserializer(new LongValueSerializer());
        parser.addDeserializer(new FloatValueSerializer());
        parser.addDeserializer(new DoubleValueSerializer());
        parser.addDeserializer(new ColorValueSerializer());
        parser.addDeserializer(new FontValueSerializer());
        parser.addDeserializer(new InsetsValueSerializer());
        parser.addDeserializer(new ByteValueSerializer());
    }

    /**
     * Same order as registerSerializationHandlers, except that SerializerDispatchHandler has no
     * counterpart here and RealizerDeserializationHandler is appended after the edge handler.
     */
    private void registerDeserializationHandlers() {
        // CanvasDataIoHandler, CanvasAttributeIoHandler and CanvasObjectIoHandler are also
        // registered for writing below; each cast picks the handler interface its list takes.
        super.addDeserializationHandler((DeserializationHandlerCore) new CanvasDataIoHandler());
        super.addDeserializationHandler(new ReferenceDeserializationHandler());
        super.addDeserializationHandler(new OwnerDeserializationHandler());
        super.addDeserializationHandler(new ListDeserializationHandler());
        super.addDeserializationHandler(new ArrayDeserializationHandler());
        super.addDeserializationHandler(new MapDeserializationHandler());
        super.addDeserializationHandler(new ResourceDeserializationHandler());
        super.addDeserializationHandler(new EnumDeserializationHandler());
        super.addDeserializationHandler(new TableDeserializationHandler());
        super.addDeserializationHandler((DeserializationHandlerCore) new CanvasAttributeIoHandler());
        super.addDeserializationHandler((DeserializationHandlerCore) new CanvasObjectIoHandler());
        super.addDeserializationHandler(new GraphDeserializationHandler(this));
        super.addDeserializationHandler(new NodeDeserializationHandler(this));
        super.addDeserializationHandler(new EdgeDeserializationHandler(this));
        super.addDeserializationHandler(new RealizerDeserializationHandler(this));
    }

    private void registerSerializationHandlers() {
        super.addSerializationHandler((SerializationHandlerCore) new CanvasDataIoHandler());
        super.addSerializationHandler(new ReferenceSerializationHandler());
        super.addSerializationHandler(new OwnerSerializationHandler());
        super.addSerializationHandler(new ListSerializationHandler());
        super.addSerializationHandler(new ArraySerializationHandler());
        super.addSerializationHandler(new MapSerializationHandler());
        super.addSerializationHandler(new ResourceSerializationHandler());
        super.addSerializationHandler(new EnumSerializationHandler());
        super.addSerializationHandler(new TableSerializationHandler());
        super.addSerializationHandler((SerializationHandlerCore) new CanvasAttributeIoHandler());
        super.addSerializationHandler((SerializationHandlerCore) new CanvasObjectIoHandler());
        super.addSerializationHandler(new GraphSerializationHandler(this));
        super.addSerializationHandler(new NodeSerializationHandler(this));
        // Sits between the node and edge handlers. It fetches realizerSerializers on every event,
        // so serializers added or removed after construction take effect on the next write.
        super.addSerializationHandler(new SerializerDispatchHandler(this));
        super.addSerializationHandler(new EdgeSerializationHandler(this));
    }

    protected void addRegistrations(GraphData graph, GraphMLParser parser) {
        super.addRegistrations(graph, parser);
        parser.getParseEvents().addListener(new ParseEventListener(this));
    }

    protected ElementFactory createElementFactory(GraphMLParser parser, GraphData graph) {
        // There are three outcomes. A DiagramController with a GraphExtension gets
        // ExtensionElementFactory, one without gets DiagramElementFactory, and any other graph uses
        // the inherited factory.
        return graph instanceof DiagramController?(GraphExtension.forGraph(graph) != null?new ExtensionElementFactory():new DiagramElementFactory()):super.createElementFactory(parser, graph);
    }

    /**
     * addRealizerSerializer inserts at the front, so after this method PolygonNodeSerializer is
     * consulted first and FallbackNodeRealizerSerializer, which accepts any appearance, last. A
     * catch-all serializer added later would shadow every entry here.
     */
    protected void registerRealizerSerializers() {
        // Worked order: after this line the list is [Fallback]; after the next it is
        // [TableNodeSerializer, Fallback]. Each later line pushes onto the front, so the final
        // list starts PolygonNodeSerializer, OvalNodeSerializer, PortNodeSerializer.
        this.addRealizerSerializer(FallbackNodeRealizerSerializer.getInstance());
        this.addRealizerSerializer(new TableNodeSerializer());
        this.addRealizerSerializer(new AbstractGraphMLWriter());
        this.addRealizerSerializer(new BatchNodeSerializer());
        this.addRealizerSerializer(new ShapeNodeSerializer());
        this.addRealizerSerializer(new ImageNodeSerializer());
        this.addRealizerSerializer(new GenericNodeSerializer());
        this.addRealizerSerializer(new GroupNodeSerializer());
        this.addRealizerSerializer(new ProxyNodeSerializer());
        this.addRealizerSerializer(new LabelNodeSerializer());
        this.addRealizerSerializer(new IconNodeSerializer());
        this.addRealizerSerializer(new RoundNodeSerializer());
        this.addRealizerSerializer(new PortNodeSerializer());
        this.addRealizerSerializer(new OvalNodeSerializer());
        this.addRealizerSerializer(new PolygonNodeSerializer());
    }

    protected void addWriteProperties(GraphData graph, GraphMLWriter writer) {
        super.addWriteProperties(graph, writer);
        // FallbackNodeRealizerSerializer.accepts reads this exact key. Renaming it on
        // either side stops the fallback from accepting anything.
        writer.setSerializationProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
    }

    /**
     * These are deserialization keys. The realizer key differs from the write key set in
     * addWriteProperties, so renaming one does not affect the other.
     */
    protected void addReadProperties(GraphData graph, GraphMLParser parser) {
        super.addReadProperties(graph, parser);
        parser.setDeserializationProperty("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS", Boolean.TRUE);
        parser.setDeserializationProperty("y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS", Boolean.TRUE);
        parser.setDeserializationProperty("y.io.graphml.graph2d.PostprocessorInputHandler.IGNORE_POSTPROCESSOR_ERRORS", Boolean.TRUE);
    }

    public void addRealizerSerializer(NodeRealizerSerializer serializer) {
        // A null serializer is refused before the list is touched.
        if(serializer == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            // Index 0 makes the newest serializer win in dispatch. Duplicates are not checked, so
            // adding an instance twice lists it twice.
            this.realizerSerializers.add(0, serializer);
        }
    }

    public void addGraphSerializer(GraphElementSerializer serializer) {
        if(serializer == null) {
            throw new IllegalArgumentException("serializer may not be null");
        } else {
            // Same null check and front insertion as addRealizerSerializer.
            this.graphSerializers.add(0, serializer);
        }
    }

    public void removeRealizerSerializer(NodeRealizerSerializer serializer) {
        // List.remove(Object) drops only the first equal entry and silently does nothing if none
        // is present.
        this.realizerSerializers.remove(serializer);
    }

    public void removeGraphSerializer(GraphElementSerializer serializer) {
        this.graphSerializers.remove(serializer);
    }

    protected void addCallbacks(GraphData graph, GraphMLWriter writer) {
        super.addCallbacks(graph, writer);
        writer.getWriteEvents().addListener(new WriteEventListener(this));
        writer.addLookup(WriteSupport.class, new DefaultWriteSupport());
    }

    protected void registerFactoriesFor(GraphData graph, GraphMLParser parser) {
        super.registerFactoriesFor(graph, parser);
        // Each lookup is keyed by an interface class; DelegatingNodeParser retrieves a NodeChange
        // by that same class key from its parse context.
        parser.addLookup(PostprocessorLookup.class, new DefaultPostprocessorLookup(null));
        parser.addLookup(LabelParser.class, new DefaultLabelParser(this));
        parser.addLookup(PortParser.class, new DefaultPortParser(this));
        parser.addLookup(EdgeParser.class, new DefaultEdgeParser(this));
        parser.addLookup(GroupParser.class, new DefaultGroupParser(this));
        parser.addLookup(NodeChange.class, new DefaultNodeChange(this));
        // This is a separate DefaultGraphMLService instance from the one registerHandlers gives
        // the writer.
        parser.addLookup(GraphMLService.class, new DefaultGraphMLService(null));
    }

    // Package access to the registered serializer lists.
    static List getRealizerSerializers(RealizerGraphMLSerializer serializer) {
        return serializer.realizerSerializers;
    }

    /**
     * Same live-list access for graphSerializers.
     */
    static List getGraphSerializers(RealizerGraphMLSerializer serializer) {
        return serializer.graphSerializers;
    }
}
