/*
 * Base for node enumerators driven by a stack of pending tasks. initialize() creates the queue,
 * the pending list and the visited set and then lets the subclass seed pending. advance() steps
 * the topmost task until output shows up in the queue, so initialize() has to run before
 * advance().
 */
package app.canvas;

import java.util.ArrayList;
import java.util.BitSet;

import app.canvas.hierarchy.NodeQuery;

abstract class NodeEnumerator extends NodeIteratorBase {

    final NodeQuery factory;
    /* Sized by the number of nodes of the graph. */
    BitSet visited;
    
    ArrayList pending;
  
    //-- Construction ---------------------------------------------------------

    NodeEnumerator(final DiagramController controller, final NodeQuery factory, 
                   final int direction)
    {
        super(controller, direction);
    
        this.factory = factory;
    }

    //-- Initialization ------------------------------------------------------–-
    
    void initialize() {
        this.queue = new ArrayList();
        this.pending = new ArrayList();   
        this.visited = new BitSet(controller.nodeCount());
        
        populate();
    }
    
    abstract void populate();

    // acquisition of new graph objects.
    
    void advance() {
        boolean shortCircuit = DiagramNode.shortCircuit;
        while (queue.isEmpty() && !pending.isEmpty()) {
            // The last element is the top of the stack. A task is removed only when step() reports
            // it finished, and tasks it pushes sit above it, so they run next.
            final int index = pending.size() - 1;
            final PendingTask operation = (PendingTask)
                pending.get(index);
            if (operation.step()) {
                pending.remove(index);
                if (shortCircuit) {
                    break;
                }
            }
        }
    }
}
