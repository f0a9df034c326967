package diagram.layout;

import app.layout.CoreLayouter;
import app.layout.LayoutStage;

/**
 * A chain of stages run as one layouter: each added stage wraps the ones added before (when it has
 * no core of its own), and the last added runs. Node data under coreLayouterKey names, per group
 * member, the layouter the group runner takes for its group.
 */
public class LayoutContext extends LayoutStage {
    public static final Object coreLayouterKey = "diagram.layout.LayoutContext.coreLayouterKey";

    public void addStage(LayoutStage stage) {
        // A stage with a core of its own keeps it, which cuts off the stages added before.
        if (stage.getCoreLayouter() == null) {
            stage.setCoreLayouter(getCoreLayouter());
        }
        // The newest stage becomes the core, so it is the one that runs.
        setCoreLayouter(stage);
    }
}
