/*
 * Walks the controller's edges with an EdgeCursor, starting at the first edge when outgoing and at
 * the last edge otherwise, and refills the inherited queue in advance().
 */
package app.canvas;

import app.graph.Edge;
import app.graph.EdgeCursor;

final class LazyIterator extends NodeIteratorBase {
    
    private final EdgeCursor targets;
    private final boolean outgoing;
    
    //-- Construction ---------------------------------------------------------
    
    LazyIterator(final DiagramController controller, final int direction,
        final boolean outgoing)
    {
        super(controller, direction);

        this.targets = controller.edges();
        this.outgoing = outgoing;
        if (!outgoing) {
            targets.toLast();
        }
    }

    // acquisition of new edges.
    
    void advance() {
        boolean shortCircuit = DiagramNode.shortCircuit;
        while (queue.isEmpty() && targets.ok()) {
            final Edge edge = targets.edge();
            // In outgoing mode the cursor moves forward and the edge is enqueued. Otherwise, and
            // also after that step when shortCircuit is set, the cursor steps back and the edge is
            // emitted.
            if (outgoing) {
                targets.next();
                enqueueEdge(edge);
                if (!shortCircuit) {
                    continue;
                }
            }
            targets.prev();
            emitEdge(edge);
            if (shortCircuit) {
                break;
            }
        }
    }
}
