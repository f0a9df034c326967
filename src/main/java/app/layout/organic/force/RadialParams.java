package app.layout.organic.force;

/** The spacing target of a SIZE_KEY step. */
public class RadialParams {
    /**
     * Starts at 0 until set.
     */
    private double spacing;

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }
}
