package app.canvas;

/** A port of a node: a key and an offset from the node's centre, drawn as a 4x4 square there. */
public class NodePort {
    private final Object key;
    private final double offsetX;
    private final double offsetY;
    private DiagramNode owner;
    /** The port configuration applied to it, or null. */
    Object configuration;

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

    /** The node appearance the port was added to, or null. */
    public DiagramNode getOwner() {
        return owner;
    }

    void setOwner(DiagramNode owner) {
        this.owner = owner;
    }

    /** Shown while its node is. */
    public boolean isVisible() {
        // A port never added to a node is hidden.
        return owner != null && owner.isVisible();
    }

    /** Whether the point lies in the square the port is drawn as. */
    public boolean contains(double x, double y) {
        // Needs an owner. The square spans 2 units each way from its centre: for a node centred at
        // (10,10) with offset (5,0), x from 13 to 17 hits.
        double cx = owner.getCenterX() + offsetX;
        double cy = owner.getCenterY() + offsetY;
        return Math.abs(x - cx) <= 2 && Math.abs(y - cy) <= 2;
    }
}
