/*
 * Orders layout nodes in ascending order by y when assignRows is set, otherwise by x.
 */
package layout.organic.force;

import java.util.Comparator;
import app.util.IntComparison;

/**
 * Sorts nodes in order from smaller attribute to higher attribute.
 */
class NodeOrderComparator implements Comparator {

  private final RankAlignmentStep rankAlignmentStep;
  /**
   * Fixed per instance, so a single comparator always sorts on the same axis.
   */
  private final boolean assignRows;

  NodeOrderComparator(final RankAlignmentStep rankAlignmentStep, final boolean assignRows) {
    this.rankAlignmentStep = rankAlignmentStep;
    this.assignRows = assignRows;
  }

  public int compare(final Object o1, final Object o2) {
    final LayoutNode n1 = (LayoutNode) o1;
    final LayoutNode n2 = (LayoutNode) o2;
    return assignRows ? IntComparison.compare(n1.getY(), n2
        .getY()) : IntComparison.compare(n1.getX(), n2.getX());
  }
}
