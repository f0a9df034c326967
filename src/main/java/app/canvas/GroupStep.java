package app.canvas;

import java.util.ArrayList;

/** Closes a run of sibling nodes up to a group node; the run needs nothing more. */
class GroupStep implements Step {
    private final ArrayList nodes;

    GroupStep(GroupingContext context, ArrayList nodes) {
        this.nodes = nodes;
    }

    public boolean advance() {
        // Done on its first advance, so it is popped at once.
        return true;
    }
}
