package app.canvas;

import app.layout.BufferModel;

/**
 * A text label of a node, drawn centred on the node; it may carry a label model and that model's
 * parameter (a PortLabelModel's parameter names a port).
 */
public class NodeLabel {
    private String text;
    private DiagramNode owner;
    private BufferModel labelModel;
    private Object modelParameter;

    public NodeLabel() {
        // The default text is empty rather than null.
        this("");
    }

    public NodeLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEmpty() {
        // True for null text as well as empty text.
        return text == null || text.isEmpty();
    }

    /** The node appearance the label belongs to, or null. */
    public DiagramNode getOwner() {
        return owner;
    }

    /**
     * Only code in this package can set the owner.
     */
    void setOwner(DiagramNode owner) {
        this.owner = owner;
    }

    public BufferModel getLabelModel() {
        return labelModel;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setLabelModel(BufferModel model, Object parameter) {
        // Model and parameter are set together, so a parameter always goes with the model it was
        // set with.
        labelModel = model;
        modelParameter = parameter;
    }
}
