/*
 * Writes any URL item as a Resource element holding its toString text, the form that
 * ResourceDeserializationHandler reads back.
 */
package app.graphml.serial;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

import java.net.URL;

/** Writes a URL as a Resource element holding it. */
class ResourceSerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) {
        if (!(event.getItem() instanceof URL)) return;
        event.getContext().getWriter().writeStartElement("Resource", Markup.NS).writeText(event.getItem().toString()).writeEndElement();
        // Marks the event done, so the caller does not serialize the URL a second time.
        event.setHandled(true);
    }
}
