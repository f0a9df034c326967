/*
 * Enumerates nodes starting from the root that the NodeQuery reports for the controller, seeding
 * the pending stack with a single RootVisit.
 */
package app.canvas;

import app.canvas.hierarchy.NodeQuery;
import app.graph.Node;

class RootedEnumerator extends NodeEnumerator {
    
    private final Node root;
    
    RootedEnumerator(final DiagramController controller, final NodeQuery factory,
        final int direction)
    {
        super(controller, factory, direction);
        
        // The root is looked up once here, before initialize() seeds the stack.
        this.root = this.factory.rootOf(this.controller);
    }

    void populate() {
        this.pending.add(new RootVisit(this, null));
    }

    //-- Basic Attributes -----------------------------------------------------
    
    static Node getRoot(final RootedEnumerator obj) {
        return obj.root;
    }
 }
