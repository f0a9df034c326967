package app.geom;

/** The space a label model places a label in: its size. */
public interface Region {
    /**
     * The space's size; a label model places within it.
     */
    double getWidth();

    double getHeight();
}
