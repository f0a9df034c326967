package app.layout;

/** An item a label model places a label at; a node's geometry is one. */
public interface LayoutItem {
    /**
     * For a node's geometry, the top-left corner.
     */
    double getX();

    double getY();

    double getWidth();

    double getHeight();
}
