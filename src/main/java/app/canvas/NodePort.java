package app.canvas;

/** A port of a node: a key and an offset from the node's centre. */
public class NodePort {
    private final Object key;
    private final double offsetX;
    private final double offsetY;

    public NodePort(Object key, double offsetX, double offsetY) {
        this.key = key;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Object getKey() {
        return key;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }
}
