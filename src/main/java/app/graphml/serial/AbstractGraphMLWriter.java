package app.graphml.serial;

import app.canvas.DiagramNode;
import app.canvas.NodeLabel;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.Node;

/**
 * A node appearance serializer with hooks for its subclasses: the element name (getElementName)
 * and appearance class (getTableNodeClass, none here), the content (writeTable, each label through
 * writeGraphElement) and the reading (readTable, each child element through readNode).
 */
public class AbstractGraphMLWriter extends AbstractNodeRealizerSerializer {
    /** The element name: none here, where it writes no appearance of its own. */
    public String getElementName() {
        return null;
    }

    public Class getTableNodeClass() {
        return null;
    }

    public String getRealizerName() {
        // Each base hook routes to a renamed one, so a subclass can override under either name.
        return getElementName();
    }

    public Class getRealizerClass() {
        // With a null class, accepts() matches no appearance and readRealizer() gives null.
        return getTableNodeClass();
    }

    public void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        // Goes through writeTable so a subclass overriding it replaces the whole content.
        writeTable(realizer, writer, context);
    }

    /** Writes the appearance's content. */
    public void writeTable(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        // Must call the base class directly: writeRealizer here calls writeTable, so calling it on
        // this would recurse without end.
        super.writeRealizer(realizer, writer, context);
    }

    protected void writeLabel(NodeLabel label, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        writeGraphElement(label, writer, context);
    }

    protected void writeGraphElement(NodeLabel label, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        // Base call for the same reason: writeLabel here leads back to this method.
        super.writeLabel(label, writer, context);
    }

    public void parseRealizer(DiagramNode realizer, Node node, ParseContextCore context) throws GraphMLParseException {
        readTable(realizer, node, context);
    }

    /** Reads the element's content into the appearance. */
    public void readTable(DiagramNode realizer, Node node, ParseContextCore context) throws GraphMLParseException {
        // Base call: parseRealizer here calls readTable, so going through this would recurse.
        super.parseRealizer(realizer, node, context);
    }

    protected void readElement(DiagramNode realizer, Node child, ParseContextCore context) throws GraphMLParseException {
        readNode(realizer, child, context);
    }

    protected void readNode(DiagramNode realizer, Node child, ParseContextCore context) throws GraphMLParseException {
        // Base call: readElement here calls readNode, so going through this would recurse.
        super.readElement(realizer, child, context);
    }
}
