/*
 * Writes any Java array, primitive or object, as an Array element whose children are its elements,
 * each serialized in turn through the context.
 */
package app.graphml.serial;

import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;
import app.io.graphml.output.XmlWriter;

import java.lang.reflect.Array;

/** Writes an array as an Array element holding its elements, each written as a value. */
class ArraySerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) throws GraphMLWriteException {
        Object array = event.getItem();
        // Null and non-arrays leave the event unhandled.
        if (array == null || !array.getClass().isArray()) return;
        XmlWriter writer = event.getContext().getWriter();
        writer.writeStartElement("Array", Markup.NS);
        // Array.get boxes primitive elements, so an int array serializes as Integer values.
        for (int i = 0; i < Array.getLength(array); i++) event.getContext().serialize(Array.get(array, i));
        writer.writeEndElement();
        event.setHandled(true);
    }
}
