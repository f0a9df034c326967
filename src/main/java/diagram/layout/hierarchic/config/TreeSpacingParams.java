package diagram.layout.hierarchic.config;

/** Where a node sits in the height of its layer: 0 at the top, 0.5 centred, 1 at the bottom. */
public class TreeSpacingParams {
    private double alignment = 0.5;

    public double getAlignment() {
        return alignment;
    }

    /**
     * Not clamped: values outside 0 to 1 are stored as given.
     */
    public void setAlignment(double alignment) {
        this.alignment = alignment;
    }
}
