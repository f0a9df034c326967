/*
 * Reads an element with the first of the owner's registered graph serializers whose element name
 * and namespace URI both equal the element's local name and namespace. It sets the event result to
 * what that serializer reads. When there is no match, the event is left without a result.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

import java.util.Iterator;

import org.w3c.dom.Node;

/** Reads an element with the registered graph serializer (newest first) of its name and namespace. */
class GraphDeserializationHandler implements DeserializationHandlerCore {
    private final RealizerGraphMLSerializer owner;

    GraphDeserializationHandler(RealizerGraphMLSerializer owner) {
        this.owner = owner;
    }

    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        Node element = event.getXmlNode();
        for (Iterator it = RealizerGraphMLSerializer.getGraphSerializers(owner).iterator(); it.hasNext(); ) {
            GraphElementSerializer serializer = (GraphElementSerializer) it.next();
            // The serializer's values are the receivers of equals, so an element with a null local
            // name or namespace just fails the test.
            if (serializer.getElementName().equals(element.getLocalName()) && serializer.getNamespaceUri().equals(element.getNamespaceURI())) {
                event.setResult(serializer.read(element, event.getContext()));
                // The first match wins, and later serializers with the same name are not tried.
                return;
            }
        }
    }
}
