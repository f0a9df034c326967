/*
 * Orders PolylineSegment objects by ascending distance value, returning -1, 0 or 1 from the sign
 * of the difference.
 */
package polyline.routing;

import java.util.Comparator;

class DistanceComparator implements Comparator {
  private DistanceComparator() {}

  public int compare(Object a, Object b) {
    PolylineSegment as = (PolylineSegment)a;
    PolylineSegment bs = (PolylineSegment)b;
    double difference =
      as.getDistance().getValue() - bs.getDistance().getValue();
    if (difference == 0) {
      return 0;
    } else {
      return difference < 0 ? -1 : 1;
    }
  }

  /**
   * The AccessMarker is ignored; this only calls the private constructor.
   */
  DistanceComparator(AccessMarker marker) {
    this();
  }
}
