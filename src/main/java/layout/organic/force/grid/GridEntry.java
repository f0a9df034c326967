package layout.organic.force.grid;

import app.graph.Node;

/** A cell of a spatial grid that also knows the centroid and the number of its nodes. */
public class GridEntry extends GridCell {
  /** From this many nodes on, a cell acts on nodes far away through its centroid alone. */
  private static final int THRESHOLD = 4;
  final int row;
  final int column;
  private double sumX;
  private double sumY;
  private double sumZ;

  GridEntry(int row, int column) {
    this.row = row;
    this.column = column;
  }

  /**
   * The sums grow with the list, so the centre stays the mean of every added position; nothing is
   * ever removed.
   */
  void add(Node node, double x, double y, double z) {
    getNodes().add(node);
    sumX += x;
    sumY += y;
    sumZ += z;
  }

  public int getWeight() {
    return getNodes().size();
  }

  /**
   * The detail is the node count, the same as the weight.
   */
  public int getDetail() {
    return getWeight();
  }

  public int getThreshold() {
    return THRESHOLD;
  }

  public double getCenterX() {
    // An empty cell gives 0 instead of dividing by zero. For example, a sum of 6 over 3 nodes
    // gives 2.
    return getWeight() == 0 ? 0 : sumX / getWeight();
  }

  public double getCenterY() {
    return getWeight() == 0 ? 0 : sumY / getWeight();
  }

  public double getCenterZ() {
    return getWeight() == 0 ? 0 : sumZ / getWeight();
  }
}
