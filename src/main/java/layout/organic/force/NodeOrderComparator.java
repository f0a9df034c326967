package layout.organic.force;

import java.util.Comparator;
import app.util.IntComparison;

/**
 * Sorts nodes in order from smaller attribute to higher attribute.
 */
class NodeOrderComparator implements Comparator {

  private final RankAlignmentStep this_rankAlignmentStep;
  private final boolean val_assignRows;

  NodeOrderComparator(final RankAlignmentStep this_rankAlignmentStep, final boolean val$assignRows) {
    this.this_rankAlignmentStep = this_rankAlignmentStep;
    this.val_assignRows = val$assignRows;
  }

  public int compare(final Object o1, final Object o2) {
    final LayoutNode n1 = (LayoutNode) o1;
    final LayoutNode n2 = (LayoutNode) o2;
    // Compares y when assigning rows, x otherwise. Equal values give 0, so their order depends on
    // the sort.
    return val_assignRows ? IntComparison.compare(n1.getY(), n2
        .getY()) : IntComparison.compare(n1.getX(), n2.getX());
  }
}
