package app.canvas;

/**
 * A tool to put diagrams in read-only mode.
 */
public class ReadOnlyTool extends BaseTool {

    /**
     * Constructs a read-only tool.
     *
     * @param t The View Transform
     */
    public ReadOnlyTool(ViewTransform t) {
        // false marks the tool as not editable.
        super(t, false);
    }
}
