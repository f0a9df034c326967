/*
 * Iterates a diagram's nodes. They come either in the order a NodeQuery gives from its root or
 * from all of the controller's nodes, forward when visitFirst is set and backward otherwise.
 * advance() refills the queue inherited from NodeIteratorBase: in visit-first mode a node is
 * enqueued, otherwise it is emitted.
 */
package app.canvas;

import java.util.Iterator;

import app.canvas.hierarchy.NodeQuery;
import app.graph.Node;
import app.util.NodeIterators;

final class ItemIterator extends NodeIteratorBase {
    
    private final Iterator items;
    private final boolean visitFirst;
    
    //-- Construction ---------------------------------------------------------
    
    ItemIterator(final DiagramController controller, final NodeQuery factory,
        final int direction, final boolean visitFirst)
    {
        this(controller, visitFirst
                ? factory.iterateForward(factory.rootOf(controller))
                : factory.iterateBackward((factory.rootOf(controller))),
            direction, visitFirst);
    }

    // iterators
    
    ItemIterator(final DiagramController controller,
        final int direction, final boolean visitFirst)
    {
        this(controller, visitFirst
                ? NodeIterators.forward((controller).nodes())
                : NodeIterators.backward((controller).nodes()),
            direction, visitFirst);
    }
    
    private ItemIterator(final DiagramController controller,
        final Iterator items, final int direction, final boolean visitFirst)
    {
        super(controller, direction);
        this.items = items;
        this.visitFirst = visitFirst;
    }

    // acquisition of new objects.
    
    void advance() {
        // When shortCircuit is set, a visit-first node is both enqueued and emitted, and the loop
        // stops after that one node. When it is clear, the loop runs until the queue is non-empty
        // or the items run out.
        boolean shortCircuit = DiagramNode.shortCircuit;
        while (queue.isEmpty() && items.hasNext()) {
            final Node node = (Node) items.next();
            if (visitFirst) {
                enqueueNode(node);
                if (!shortCircuit) {
                    continue;
                }
            }
            emitNode(node);
            if (shortCircuit) {
                break;
            }
        }
    }
}
