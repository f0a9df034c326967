/*
 * Enumerator whose traversal starts from a single SubtreeVisit pushed onto the pending stack.
 */
package app.canvas;

import app.canvas.hierarchy.NodeQuery;

class SubtreeEnumerator extends NodeEnumerator {

    SubtreeEnumerator(final DiagramController controller, final NodeQuery factory,
        final int direction)
    {
        super(controller, factory, direction);
    }

    void populate() {
        this.pending.add(new SubtreeVisit(this));
    }
 }
