package layout.organic.force;

/** A vector in 3-space that can be changed. */
public interface MutableVector3 extends Vector3 {
  void setX(double x);

  void setY(double y);

  void setZ(double z);

  void set(double x, double y, double z);

  void setZero();

  void add(Vector3 v);

  void add(double x, double y, double z);

  void scale(double factor);

  void normalize();

  /**
   * The defaults work only through the getters and setters, so implementations need only provide
   * those.
   */
  default void addX(double dx) {
    setX(getX() + dx);
  }

  default void addY(double dy) {
    setY(getY() + dy);
  }

  /** Adds a force component of lower rank; it counts like any other. */
  default void addSecondary(double x, double y, double z) {
    add(x, y, z);
  }

  default void clear() {
    setZero();
  }
}
