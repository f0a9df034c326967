/*
 * Holds one node's top-left corner and size.
 */
package app.layout;

/** The geometry of one node: top-left corner and size. */
public class NodeLayout implements LayoutItem {
    private double x;
    private double y;
    /**
     * A new node is 30 by 30 at the origin until resize or moveTo changes it.
     */
    private double width = 30;
    private double height = 30;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double x() {
        return getX();
    }

    public double y() {
        return getY();
    }

    public double width() {
        return getWidth();
    }

    public double height() {
        return getHeight();
    }

    /**
     * Moves the corner only; the size stays.
     */
    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(double x, double y) {
        moveTo(x, y);
    }

    /**
     * Sets the size only; the corner stays, so the centre shifts by half the change.
     */
    public void resize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
