package app.graphml.serial;

import app.canvas.DiagramController;
import app.graph.GraphData;
import app.graph.Node;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.OutputHandlerProviderCore;
import graphlib.io.graphml.KeyScopeCore;
import graphlib.io.graphml.OutputHandlerCore;

/** Adds node-graphics data to a write of a diagram: each node's appearance, written through the serialization handlers. */
class NodeOutputProvider implements OutputHandlerProviderCore {
    /** A provider for the serializer's writes. */
    NodeOutputProvider(RealizerGraphMLSerializer owner) {
    }

    public void addOutputHandlers(GraphMLWriter writer, GraphData graph) {
        // The graph must be a DiagramController, or this cast fails before any handler is added.
        DiagramController diagram = (DiagramController) graph;
        // Node scope under the nodegraphics key, the same type name the reader uses. Each node's
        // value is its appearance, looked up when written.
        writer.addOutputHandler(new OutputHandlerCore(null, null, node -> diagram.getRealizer((Node) node), null, KeyScopeCore.NODE, null, null), "nodegraphics");
    }
}
