/*
 * Writes a value with the first of the owner's graph serializers that accepts it. It opens an
 * element of that serializer's name and namespace, lets the serializer write the attributes and
 * content, then closes the element and marks the event handled. If no serializer accepts, the
 * event stays unhandled.
 */
package app.graphml.serial;

import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

import java.util.Iterator;

/** Writes a value with the first registered graph serializer (newest first) that accepts it. */
class GraphSerializationHandler implements SerializationHandlerCore {
    private final RealizerGraphMLSerializer owner;

    GraphSerializationHandler(RealizerGraphMLSerializer owner) {
        this.owner = owner;
    }

    public void handleSerialization(SerializationEvent event) throws GraphMLWriteException {
        for (Iterator it = RealizerGraphMLSerializer.getGraphSerializers(owner).iterator(); it.hasNext(); ) {
            GraphElementSerializer serializer = (GraphElementSerializer) it.next();
            if (serializer.accepts(event.getItem(), event.getContext())) {
                // The outer element is opened here, so a serializer's write adds only attributes
                // and content.
                event.getContext().getWriter().writeStartElement(serializer.getElementName(), serializer.getNamespaceUri());
                serializer.write(event.getItem(), event.getContext().getWriter(), event.getContext());
                event.getContext().getWriter().writeEndElement();
                event.setHandled(true);
                // Only the first accepting serializer writes, so the order of the list decides the
                // element.
                return;
            }
        }
    }
}
