package layout.organic.force;

import app.graph.Node;

class MotionTracker {
  private MutableVector3 latest;
  private MutableVector3 earlier;
  private double cosine;
  private double previousCosine;

  public double getPreviousCosine() {
    return previousCosine;
  }

  public Vector3 getEarlier() {
    return earlier;
  }

  public MotionTracker() {
    this.latest = new Point3();
    this.earlier = new Point3();
  }

  /** A node leaves its old place: nothing is recorded until it arrives. */
  public void updateFrom(Node node, double oldX, double oldY, double newX) {
  }

  /** A node arrives: its move is recorded. */
  public void updateTo(Node node, double newY, double deltaX, double deltaY) {
    update(new Point3(deltaX, deltaY, 0));
  }

  /**
   * After this call, latest holds the given vector and earlier holds the one given before it.
   */
  public void update(Vector3 position) {
    earlier.setX(latest.getX());
    earlier.setY(latest.getY());
    earlier.setZ(latest.getZ());
    latest.setX(position.getX());
    latest.setY(position.getY());
    latest.setZ(position.getZ());
    this.computeCosine();
  }

  private void computeCosine() {
    previousCosine = cosine;
    double latestLength = latest.getMagnitude();
    double earlierLength = earlier.getMagnitude();
    if(latestLength != 0.0D && earlierLength != 0.0D) {
      // Cosine of the angle between the last two vectors: 1 for the same direction, -1 for
      // opposite, 0 for perpendicular. It is 0 if either vector is zero, which includes the first
      // update.
      cosine = (latest.getX() * earlier.getX() + latest.getY() * earlier.getY() + latest.getZ() * earlier.getZ()) / (latestLength * earlierLength);
    } else {
      cosine = 0.0D;
    }
  }

  public Vector3 getLatest() {
    return latest;
  }

  public double getCosine() {
    return cosine;
  }

  public double getPreviousCosineCopy() {
    return previousCosine;
  }
}
