package app.canvas;

/**
 * A tool in editable mode.
 */
public class EditableTool extends BaseTool {

    /**
     * Constructs an editable tool.
     *
     * @param vt View Transform
     */
    public EditableTool(ViewTransform vt) {
        // true marks the tool as editable.
        super(vt, true);
    }
}
