/*
 * Base for serializers of single primitive values, each bound to one element name in a fixed
 * namespace. Writing produces that element holding the text from toText. Reading is driven by
 * deserialization events: the sole text child of a matching element goes to buildValue, and the
 * result is stored on the event.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.ObjectSerializer;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.Node;

abstract class PrimitiveElementSerializer extends ObjectSerializer implements DeserializationHandlerCore {
    /**
     * Both writing and matching use this, so the elements written are the ones recognised on
     * reading.
     */
    private static final String PRIMITIVES_NAMESPACE = "http://www.yworks.com/xml/yfiles-common/markup/primitives/2.0";
    private final String elementName;

    PrimitiveElementSerializer(String elementName) {
        this.elementName = elementName;
    }

    public void writeElement(Object value, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        writer.writeStartElement(this.elementName, PRIMITIVES_NAMESPACE);
        writer.writeText(this.toText(value));
        writer.writeEndElement();
    }

    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        // A non-matching event is left without a result, for other handlers to take.
        if(this.matchesElement(event)) {
            event.setResult(this.readElementValue(event.getXmlNode(), event.getContext()));
        }

    }

    boolean matchesElement(DeserializationEvent event) {
        Node node = event.getXmlNode();
        // Prefixes play no part, because only the local name and namespace URI are compared, so
        // p:X and q:X in the same namespace both match.
        return node != null && node.getNodeType() == Node.ELEMENT_NODE && this.elementName.equals(node.getLocalName()) && PRIMITIVES_NAMESPACE.equals(node.getNamespaceURI());
    }

    /**
     * Exactly one text child is allowed, and comments are skipped. Any other
     * child, a second text node or an empty element throws. For example, "a<!--c-->b" has two text
     * nodes and is rejected.
     */
    Object readElementValue(Node node, ParseContextCore context) throws GraphMLParseException {
        Node child = node.getFirstChild();
        Node textNode = null;

        while(child != null) {
            switch(child.getNodeType()) {
                case Node.TEXT_NODE:
                    if(textNode != null) {
                        throw new GraphMLParseException("Invalid content for " + node.getNodeName() + ".");
                    }

                    textNode = child;
                    // falls through: a single text node is kept, comments are skipped
                case Node.COMMENT_NODE:
                    break;
                default:
                    // CDATA sections and child elements end up here, since only plain text and
                    // comment nodes are accepted.
                    throw new GraphMLParseException("Invalid content for " + node.getNodeName() + ".");
            }

            child = child.getNextSibling();
        }

        if(textNode == null) {
            throw new GraphMLParseException("Invalid content for " + node.getNodeName() + ".");
        } else {
            // getNodeName returns the qualified name, prefix included, rather than elementName,
            // and the text is passed untrimmed.
            return this.buildValue(node.getNodeName(), textNode.getNodeValue());
        }
    }

    /**
     * buildValue and toText must invert each other, or a value written with writeElement reads
     * back different.
     */
    abstract Object buildValue(String elementName, String text) throws GraphMLParseException;

    abstract String toText(Object value);
}
