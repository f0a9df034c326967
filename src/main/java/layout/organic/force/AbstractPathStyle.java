/*
 * Holds a stroke vector and a width for path styles and passes the arrows flag to the parent
 * style. The no-argument constructor uses a new Point3 stroke and width 150. The boolean-only
 * constructor leaves stroke null and width 0.
 */
package layout.organic.force;

public abstract class AbstractPathStyle extends AbstractStyle {
  protected Vector3 stroke;
  protected double width;

  private static final int DEFAULT_WIDTH = 150;

  protected AbstractPathStyle() {
    this(new Point3(), DEFAULT_WIDTH);
  }

  protected AbstractPathStyle(Vector3 stroke,
    double width) {
    this(stroke, width, true);
  }

  protected AbstractPathStyle(Vector3 stroke,
    double width, boolean arrows) {
    super(arrows);
    this.stroke = stroke;
    this.width = width;
  }

  protected AbstractPathStyle(boolean arrows) {
    super(arrows);
  }

  public Vector3 getStroke() {
    return stroke;
  }

  public void setStroke(Vector3 stroke) {
    this.stroke = stroke;
  }

  public double getWidth() {
    return width;
  }

  public void setWidth(double width) {
    this.width = width;
  }
}
