package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

/** Reads an Array element into an Object array of its child elements' values. */
class ArrayDeserializationHandler implements DeserializationHandlerCore {
    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        // Other elements get no result and are left to other handlers.
        if (Markup.is(event.getXmlNode(), "Array")) event.setResult(ListDeserializationHandler.values(event).toArray());
    }
}
