package layout.organic.force;

/**
 * Represents a vector in 3-space.
 * 
 */
public interface Vector3 {

  /**
   * Has no setters; changes go through MutableVector3, which addTo takes as its output.
   */
  double dot(Vector3 vec);

  double getMagnitude();

  MutableVector3 addTo(Vector3 vec, MutableVector3 r);

  double distanceTo(Vector3 v);

  double crossWith(Vector3 crossWith);

  double getX();

  double getY();

  double getZ();

  boolean isFixed();

  /** Writes this vector less the other into target and gives target. */
  MutableVector3 differenceInto(Vector3 other, MutableVector3 target);

  default MutableVector3 subtract(Vector3 other, MutableVector3 target) {
    return differenceInto(other, target);
  }

}
