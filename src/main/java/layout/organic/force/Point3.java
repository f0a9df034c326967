/*
 * A mutable three-component vector with in-place arithmetic, distance measures, formatting and
 * component-wise comparison within 1.0E-5.
 */
package layout.organic.force;

import java.text.NumberFormat;

public final class Point3 implements MutableVector3 {
  private double x;
  private double y;
  private double z;
  private static final boolean DEBUG = false;

  private final static long xorKey = com.jetbrains.python.psi.BitMaskNode.makeNode(7923352874447574910L, -7424770952651041675L, null)
          .mixIn(130545182157066L);

  public Point3() {
  }

  public Point3(Vector3 point) {
    this(point.getX(), point.getY(), point.getZ());
  }

  public Point3(double x, double y, double z) {
    setX(x);
    setY(y);
    setZ(z);
  }

  public void setZero() {
    this.x = 0.0;
    this.y = 0.0;
    this.z = 0.0;
  }

  public double getMagnitude() {
    return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
  }

  /**
   * Writes this minus point into target and returns target, so callers can reuse one buffer;
   * PathForce uses it to get the offset from the source node.
   */
  public MutableVector3 differenceInto(Vector3 point, MutableVector3 target) {
    target.setX(this.x - point.getX());
    target.setY(this.y - point.getY());
    target.setZ(this.z - point.getZ());
    return target;
  }

  public MutableVector3 addTo(Vector3 point, MutableVector3 target) {
    target.set(this.x + point.getX(), this.y + point.getY(), this.z + point.getZ());
    return target;
  }

  /** The z component of the cross product with the other vector. */
  public double crossWith(Vector3 point) {
    // Only x and y enter, so z is ignored: (1, 0, 5) with (0, 1, 0) gives 1.
    return this.x * point.getY() - this.y * point.getX();
  }

  /** A zero vector has no direction to change. */
  public boolean isFixed() {
    return isZero();
  }

  public double distanceTo(Vector3 point) {
    return Math.sqrt((this.x - point.getX()) * (this.x - point.getX()) + (this.y - point.getY()) * (this.y - point.getY()) + (this.z - point.getZ()) * (this.z - point.getZ()));
  }

  public double squaredDistanceTo(Vector3 point) {
    return (this.x - point.getX()) * (this.x - point.getX()) + (this.y - point.getY()) * (this.y - point.getY()) + (this.z - point.getZ()) * (this.z - point.getZ());
  }

  public void add(Vector3 point) {
    // A null argument leaves the vector unchanged.
    if (point == null) {
      return;
    }
    this.x += point.getX();
    this.y += point.getY();
    this.z += point.getZ();
  }

  public void add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
  }

  public void addScaled(Vector3 point, double factor) {
    this.x += point.getX() * factor;
    this.y += point.getY() * factor;
    this.z += point.getZ() * factor;
  }

  public double dot(Vector3 point) {
    return x * point.getX() + y * point.getY() + z * point.getZ();
  }

  public void scale(double factor) {
    x *= factor;
    y *= factor;
    z *= factor;
  }

  public boolean isZero() {
    return this.x == 0.0 && this.y == 0.0 && this.z == 0.0;
  }

  public void normalize() {
    normalizeTo(1.0);
  }

  public void normalizeTo(double targetMagnitude) {
    double magnitude = getMagnitude();
    // A zero vector has no direction, so it is left at zero instead of dividing by 0.
    if (magnitude == 0.0) {
      return;
    }
    // For magnitude 5 and a target of 1, the factor is 0.2, which turns (3, 4, 0) into (0.6, 0.8,
    // 0).
    double factor = targetMagnitude / magnitude;
    this.x *= factor;
    this.y *= factor;
    this.z *= factor;
  }

  public double getX() {
    return x;
  }

  public void setX(double x) {
    this.x = x;
  }

  public double getY() {
    return y;
  }

  public void setY(double y) {
    this.y = y;
  }

  public double getZ() {
    return z;
  }

  public void setZ(double z) {
    this.z = z;
  }

  public void set(double x, double y, double z) {
    setX(x);
    setY(y);
    setZ(z);
  }

  public String toString() {
    long key = xorKey ^ 0x28326166501dL;
    // Prints each component at full double precision under the label Point3F.
    return "Point3F{" +
            "x=" + x +
            ", y=" + y +
            ", z=" + z +
            '}';
  }

  public static String formatPoint(Vector3 point) {
    long key = xorKey ^ 0x77f011878192L;
    // NumberFormat.getNumberInstance uses the default locale, so separators vary; exactly two
    // fraction digits are shown, so 1 prints as 1.00 in an English locale.
    NumberFormat formatter = NumberFormat.getNumberInstance();
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return formatter.format(point.getX()) + " : " + formatter.format(point.getY()) + " : " + formatter.format(point.getZ());
  }

  public boolean approxEqualTo(Vector3 point) {
    // Each component may differ by up to 1.0E-5 inclusive, and the first component beyond that
    // returns false.
    if (Math.abs(point.getX() - this.x) > 1.0E-5) {
      return false;
    } else if (Math.abs(point.getY() - this.y) > 1.0E-5) {
      return false;
    }
    return Math.abs(point.getZ() - this.z) <= 1.0E-5;
  }

  public static boolean approxEquals(Vector3 p, Vector3 q) {
    // The same test as approxEqualTo, with p in place of this.
    if (Math.abs(q.getX() - p.getX()) > 1.0E-5) {
      return false;
    } else if (Math.abs(q.getY() - p.getY()) > 1.0E-5) {
      return false;
    } else if (Math.abs(q.getZ() - p.getZ()) > 1.0E-5) {
      return false;
    }
    return true;
  }
}
