package app.balloon;

import app.canvas.DiagramController;
import app.layout.CoreLayouter;

/**
 * A named layout module: its options (made once, by createOptions) and a start on a diagram,
 * which lets configure set up and run a layouter on that diagram.
 */
public abstract class AbstractLayoutProvider {
    private final String name;
    /**
     * Made on the first getOptions call, then kept.
     */
    private OptionSet options;
    private DiagramController diagram;
    private boolean flag;

    protected AbstractLayoutProvider(String name) {
        this.name = name;
    }

    protected abstract OptionSet createOptions();

    /** Sets up a layouter from the options and runs it (runLayouter) on the current diagram. */
    protected abstract void configure();

    public String getName() {
        return name;
    }

    /** A switch kept for subclasses; nothing reads it yet. */
    protected void setFlag(boolean flag) {
        this.flag = flag;
    }

    public OptionSet getOptions() {
        // Because the options are made once, settings made through getOptions before start are the
        // ones configure sees.
        if (options == null) options = createOptions();
        return options;
    }

    /** The diagram being laid out. */
    protected DiagramController getDiagram() {
        return diagram;
    }

    protected void runLayouter(CoreLayouter layouter) {
        // Lays out the diagram passed to the latest start; it is null before any start.
        layouter.doLayout(diagram);
    }

    /** Lays out the diagram with the current options, and refreshes its views. */
    public void start(DiagramController diagram) {
        // Stored before configure, because configure and runLayouter read it.
        this.diagram = diagram;
        configure();
        diagram.updateViews();
    }
}
