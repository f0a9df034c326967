/*
 * Writes a List as a List markup element, serializing each entry through the write context in list
 * order, then closing the element and marking the event handled. Values that are not lists are
 * left to other handlers.
 */
package app.graphml.serial;

import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;
import app.io.graphml.output.XmlWriter;

import java.util.List;

/** Writes a List as a List element holding its elements, each written as a value. */
class ListSerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) throws GraphMLWriteException {
        if (!(event.getItem() instanceof List)) return;
        XmlWriter writer = event.getContext().getWriter();
        writer.writeStartElement("List", Markup.NS);
        // Entries are written between the start and end, so they become the element's children,
        // which ListDeserializationHandler reads back in the same order.
        for (Object element : (List<?>) event.getItem()) event.getContext().serialize(element);
        writer.writeEndElement();
        event.setHandled(true);
    }
}
