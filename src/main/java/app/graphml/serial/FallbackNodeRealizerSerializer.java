/*
 * Serializes node appearances that no more specific serializer claims, through one shared
 * instance. Writing produces the inherited output followed by an XML comment naming the realizer's
 * class. Reading either returns the controller's default node or falls back to inherited parsing.
 * Both directions log a debug line.
 */
package app.graphml.serial;

import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.graph.GraphData;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;
import app.util.DebugLog;

import org.w3c.dom.Node;

public final class FallbackNodeRealizerSerializer extends AbstractNodeRealizerSerializer {
    private static final FallbackNodeRealizerSerializer INSTANCE = new FallbackNodeRealizerSerializer();

    public static FallbackNodeRealizerSerializer getInstance() {
        return INSTANCE;
    }

    private FallbackNodeRealizerSerializer() {
    }

    public String getRealizerName() {
        return "FallbackNodeRealizer";
    }

    public String getNamespaceUri() {
        return "http://www.yworks.com/xml/graphml";
    }

    public Class getRealizerClass() {
        return null;
    }

    public boolean accepts(DiagramNode realizer, WriteContextCore context) {
        // The realizer is never inspected and only the property decides, so any serializer ahead
        // of this one in a list that also accepts wins.
        return WriteProperties.isEnabled(context, "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS");
    }

    public void parseRealizer(DiagramNode realizer, Node node, ParseContextCore context) throws GraphMLParseException {
        DebugLog.log("Using FallbackNodeRealizerSerializer for unknown element " + node.getNamespaceURI() + ":" + node.getLocalName());
        super.parseRealizer(realizer, node, context);
    }

    public DiagramNode readRealizer(Node node, ParseContextCore context) throws GraphMLParseException {
        GraphData graph = context.getGraph();
        // On a DiagramController graph the XML is not read here at all; a fresh default node is
        // returned instead.
        return graph instanceof DiagramController?((DiagramController)graph).getDefaults().createDefaultNode():super.readRealizer(node, context);
    }

    public void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        super.writeRealizer(realizer, writer, context);
        StringBuffer message = new StringBuffer("FallbackNodeRealizerSerializer for unknown NodeRealizer ");
        message.append(realizer.getClass());
        // This is written after the inherited content and before the caller closes the element, so
        // the comment ends up inside it.
        writer.writeComment(message.toString());
        DebugLog.log("Using FallbackNodeRealizerSerializer for unknown NodeRealizer " + realizer.getClass());
    }
}
