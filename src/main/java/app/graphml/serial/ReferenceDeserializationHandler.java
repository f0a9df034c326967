/*
 * Resolves a Reference element's trimmed text against the ids the parser holds. GraphMLCore.read
 * registers those ids for every node and for each edge that has an id.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.GraphMLParser;

/** Reads a Reference element: the node or edge of the document with that id. */
class ReferenceDeserializationHandler implements DeserializationHandlerCore {
    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        // Any other element is left to later handlers, and no result is set.
        if (!Markup.is(event.getXmlNode(), "Reference")) return;
        String id = event.getXmlNode().getTextContent().trim();
        Object element = ((GraphMLParser) event.getContext().lookup(GraphMLParser.class)).getElement(id);
        if (element == null) throw new GraphMLParseException("No node or edge with the id '" + id + "'");
        event.setResult(element);
    }
}
