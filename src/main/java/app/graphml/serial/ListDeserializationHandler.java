package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/** Reads a List element into an ArrayList of its child elements' values. */
class ListDeserializationHandler implements DeserializationHandlerCore {
    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        // Other elements are left alone. An empty List element gives an empty list.
        if (Markup.is(event.getXmlNode(), "List")) event.setResult(values(event));
    }

    /** The values of the event element's child elements, in order. */
    static List<Object> values(DeserializationEvent event) throws GraphMLParseException {
        List<Object> values = new ArrayList<>();
        for (Node child = event.getXmlNode().getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only element children count, so text and comments between items are skipped. Each
            // child goes back through the whole deserialization chain, so lists may nest.
            if (child.getNodeType() == Node.ELEMENT_NODE) values.add(event.getContext().deserialize(child));
        }
        return values;
    }
}
