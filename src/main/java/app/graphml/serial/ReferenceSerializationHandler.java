package app.graphml.serial;

import app.graph.Edge;
import app.graph.Node;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** Writes a node or edge of the graph as a Reference element holding its GraphML id (n0.., e0..). */
class ReferenceSerializationHandler implements SerializationHandlerCore {
    public void handleSerialization(SerializationEvent event) {
        Object item = event.getItem();
        if (!(item instanceof Node) && !(item instanceof Edge)) return;
        // Same scheme as the node and edge ids GraphMLCore.write gives, so n3 here names node n3
        // of the document.
        String id = item instanceof Node ? "n" + ((Node) item).index() : "e" + ((Edge) item).index();
        event.getContext().getWriter().writeStartElement("Reference", Markup.NS).writeText(id).writeEndElement();
        // Marked handled so that writeData does not serialize the item again.
        event.setHandled(true);
    }
}
