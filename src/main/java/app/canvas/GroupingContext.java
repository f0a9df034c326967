package app.canvas;

import app.canvas.hierarchy.NodeQuery;
import app.graph.Node;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * A hierarchy walk from a start node (null: the root) for an enumerator: a stack of steps, the
 * enumerator's queue and visited marks. Runs the top step until the queue has an element or no
 * step is left.
 */
class GroupingContext {
    final NodeEnumerator enumerator;
    final NodeQuery grouper;
    final BitSet marker;
    final ArrayList queue;
    final Node start;
    final ArrayList steps;

    GroupingContext(NodeEnumerator enumerator, Node start) {
        this(enumerator, start, new ArrayList());
        // A root walk starts with a single iterator at the bottom of its own stack.
        steps.add(new GroupIterator(this));
    }

    /** The walk of a group's members, on the same stack. */
    GroupingContext(GroupingContext parent, Node start) {
        // The child shares the parent's stack, enumerator and queue, so its steps run before the
        // parent's remaining steps.
        this(parent.enumerator, start, parent.steps);
    }

    private GroupingContext(NodeEnumerator enumerator, Node start, ArrayList steps) {
        this.enumerator = enumerator;
        // The grouper, the visited marks and the queue come from the enumerator and are shared by
        // every context of the walk.
        this.grouper = enumerator.factory;
        this.marker = enumerator.visited;
        this.queue = enumerator.queue;
        this.start = start;
        this.steps = steps;
    }

    /** Runs steps until the queue has an element; tells whether the walk is done. */
    boolean run() {
        // Only the top step runs; the loop stops as soon as any element is queued.
        while (queue.isEmpty() && !steps.isEmpty()) {
            Step top = (Step) steps.get(steps.size() - 1);
            // The step is removed by identity, not by index, because its advance may have pushed
            // new steps above it.
            if (top.advance()) steps.remove(top);
        }
        // False means the walk paused with an element in the queue.
        return steps.isEmpty();
    }
}
