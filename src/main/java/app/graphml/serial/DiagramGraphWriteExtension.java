package app.graphml.serial;

import app.canvas.model.GraphExtension;
import app.graph.GraphData;
import app.io.graphml.output.GraphWriteExtension;

/** Writes a diagram's graph extension; no diagram carries one here. */
class DiagramGraphWriteExtension implements GraphWriteExtension {
    /**
     * Neither the extension nor the graph is kept, so nothing is written.
     */
    DiagramGraphWriteExtension(GraphExtension extension, GraphData graph) {
    }
}
