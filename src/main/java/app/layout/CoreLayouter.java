package app.layout;

/** A layouter that a stage or a group runner can run. */
public interface CoreLayouter {
    boolean canLayout(LayoutGraph graph);

    /**
     * AbstractLayouter checks canLayout itself, while LayoutStage passes straight to its core.
     */
    void doLayout(LayoutGraph graph);
}
