package app.canvas;

import app.graph.Node;

/** Puts the walk of a group node's members on the stack; nothing for other nodes. */
class ExpandStep implements Step {
    private final GroupingContext context;
    private final Node node;

    ExpandStep(GroupingContext context, Node node) {
        this.context = context;
        this.node = node;
    }

    @SuppressWarnings("unchecked")
    public boolean advance() {
        if (context.grouper.isGroupNode(node)) {
            // The member walk shares this stack and goes on top, so it runs before the steps below
            // it.
            context.steps.add(new GroupIterator(new GroupingContext(context, node)));
        }
        // Always done after one advance, so this step is dropped at once.
        return true;
    }
}
