package app.graphml.serial;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** Writes an enum constant as an Enum element: its class in the type attribute, its name as text. */
class EnumSerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) {
        if (!(event.getItem() instanceof Enum)) return;
        Enum<?> constant = (Enum<?>) event.getItem();
        // getDeclaringClass, not getClass, is used so that constants with their own bodies still
        // name the enum class that Class.forName finds on reading.
        event.getContext().getWriter().writeStartElement("Enum", Markup.NS).writeAttribute("type", constant.getDeclaringClass().getName())
                .writeText(constant.name()).writeEndElement();
        event.setHandled(true);
    }
}
