package app.canvas;

/** A text label of a node, drawn centred on the node. */
public class NodeLabel {
    private String text;

    public NodeLabel() {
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
}
