package app.layout.grouping;

import app.layout.CoreLayouter;
import app.layout.LayoutStage;

/** A stage for graphs with group nodes; it runs its core and keeps a listener for their changes. */
public class GroupNodeStage extends LayoutStage {
    private Object listener;

    public GroupNodeStage(CoreLayouter core) {
        super(core);
    }

    /**
     * The listener is only stored here.
     */
    public void setListener(Object listener) {
        this.listener = listener;
    }
}
