package app.graphml.serial;

import app.canvas.DiagramNode;
import app.canvas.ViewNode;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Reads the element with the node appearance serializer of its name, newest first, and sets the appearance on the node. */
class DefaultNodeChange implements NodeChange {
    private final RealizerGraphMLSerializer owner;

    DefaultNodeChange(RealizerGraphMLSerializer owner) {
        this.owner = owner;
    }

    public void parseNode(ViewNode node, Node element, ParseContextCore context) {
        try {
            DiagramNode realizer = RealizerDeserializationHandler.read(owner, element, context);
            // A null appearance, where no serializer made one, leaves the node's current
            // appearance as it is.
            if (realizer != null) node.getGraph().setRealizer(node.getNode(), realizer);
        } catch (GraphMLParseException e) {
            // Wrapped unchecked because parseNode declares no checked exception. The parse
            // exception stays as the cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
