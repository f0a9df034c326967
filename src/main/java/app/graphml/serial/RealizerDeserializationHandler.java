package app.graphml.serial;

import app.canvas.DiagramNode;
import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Reads a node appearance element (a composite's child, say) with the serializer of its name and
 * namespace, newest first. An unknown one is an error unless unknown appearances are ignored.
 */
class RealizerDeserializationHandler implements DeserializationHandlerCore {
    /**
     * Only Boolean.TRUE under this key ignores unknown appearances; a string value or no entry
     * does not.
     */
    static final String IGNORE_UNKNOWN = "y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS";
    private final RealizerGraphMLSerializer owner;

    RealizerDeserializationHandler(RealizerGraphMLSerializer owner) {
        this.owner = owner;
    }

    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        // An element that no serializer matches leaves the result unset here; only read raises the
        // error.
        NodeRealizerSerializer serializer = find(owner, event.getXmlNode());
        if (serializer != null) event.setResult(serializer.readRealizer(event.getXmlNode(), event.getContext()));
    }

    private static NodeRealizerSerializer find(RealizerGraphMLSerializer owner, Node element) {
        for (Iterator it = RealizerGraphMLSerializer.getRealizerSerializers(owner).iterator(); it.hasNext(); ) {
            NodeRealizerSerializer serializer = (NodeRealizerSerializer) it.next();
            // Both the local name and the namespace URI must match; the first match in the list
            // wins.
            if (element.getLocalName().equals(serializer.getRealizerName()) && serializer.getNamespaceUri().equals(element.getNamespaceURI())) {
                return serializer;
            }
        }
        return null;
    }

    /** The appearance the element describes; null for an unknown one while unknown ones are ignored. */
    static DiagramNode read(RealizerGraphMLSerializer owner, Node element, ParseContextCore context) throws GraphMLParseException {
        NodeRealizerSerializer serializer = find(owner, element);
        if (serializer != null) return serializer.readRealizer(element, context);
        if (Boolean.TRUE.equals(context.getDeserializationProperty(IGNORE_UNKNOWN))) return null;
        // getNodeName keeps any prefix, so the message shows the element as written.
        throw new GraphMLParseException("Unknown node appearance <" + element.getNodeName() + ">.");
    }
}
