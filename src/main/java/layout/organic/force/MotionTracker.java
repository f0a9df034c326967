package layout.organic.force;

import app.graph.Node;

class MotionTracker {
  private MutableVector3 previous;
  private MutableVector3 current;
  private double cosine;
  private double previousCosine;

  public double getPreviousCosine() {
    return previousCosine;
  }

  public Vector3 getCurrent() {
    return current;
  }

  public MotionTracker() {
    this.previous = new Point3();
    this.current = new Point3();
  }

  /**
   * After this call, previous holds the given vector and current holds the one given before it.
   * The names are the reverse of their age.
   */
  /** A node leaves its old place: nothing is recorded until it arrives. */
  public void updateFrom(Node node, double oldX, double oldY, double newX) {
  }

  /** A node arrives: its move is recorded. */
  public void updateTo(Node node, double newY, double deltaX, double deltaY) {
    update(new Point3(deltaX, deltaY, 0));
  }

  public void update(Vector3 position) {
    current.setX(previous.getX());
    current.setY(previous.getY());
    current.setZ(previous.getZ());
    previous.setX(position.getX());
    previous.setY(position.getY());
    previous.setZ(position.getZ());
    this.computeCosine();
  }

  private void computeCosine() {
    previousCosine = cosine;
    double lenChild = previous.getMagnitude();
    double lenParent = current.getMagnitude();
    if(lenChild != 0.0D && lenParent != 0.0D) {
      // Cosine of the angle between the last two vectors: 1 for the same direction, -1 for
      // opposite, 0 for perpendicular. It is 0 if either vector is zero, which includes the first
      // update.
      cosine = (previous.getX() * current.getX() + previous.getY() * current.getY() + previous.getZ() * current.getZ()) / (lenChild * lenParent);
    } else {
      cosine = 0.0D;
    }
  }

  public Vector3 getPrevious() {
    return previous;
  }

  public double getCosine() {
    return cosine;
  }

  public double getPreviousCosineCopy() {
    return previousCosine;
  }
}
