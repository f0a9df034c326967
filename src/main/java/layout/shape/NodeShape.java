package layout.shape;

/** The shape a node is drawn with; its size is its extent along the axis laid out. */
public class NodeShape {
    private final double size;

    public NodeShape(double size) {
        this.size = size;
    }

    /**
     * Fixed at construction.
     */
    public double getSize() {
        return size;
    }
}
