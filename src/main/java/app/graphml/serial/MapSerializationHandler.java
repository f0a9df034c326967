package app.graphml.serial;

import app.io.graphml.output.ChildWriteContext;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;
import app.io.graphml.output.XmlWriter;

import java.util.Map;

/** Writes a Map as a Map element: each value written as a value, its key's text as the x:Key of the value's element. */
class MapSerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) throws GraphMLWriteException {
        if (!(event.getItem() instanceof Map)) return;
        XmlWriter writer = event.getContext().getWriter();
        writer.writeStartElement("Map", Markup.NS);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) event.getItem()).entrySet()) {
            // Keys are written with String.valueOf, so a null key becomes the text null and every
            // key reads back as a String. The wrapping writer puts the x:Key on the value's
            // element.
            new ChildWriteContext(event.getContext(), new KeyDeclarationWriter(writer, String.valueOf(entry.getKey()))).serialize(entry.getValue());
        }
        writer.writeEndElement();
        event.setHandled(true);
    }
}
