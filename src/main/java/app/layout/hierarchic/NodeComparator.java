package app.layout.hierarchic;

import app.graph.Edge;
import app.util.IntComparison;

import java.util.Comparator;

/**
 * Compares two edges, first by their source nodes and then by their target nodes.
 * The nodes are compared by their rank, each followed by the order and position
 * values the hierarchy holds for the edge at that end.
 */
class NodeComparator implements Comparator
{
  private final Hierarchy hierarchy;


  /**
   * Creates a new comparator.
   * @param hierarchy the hierarchy that holds the compared values.
   */
  NodeComparator(final Hierarchy hierarchy) {
    super();
    this.hierarchy = hierarchy;

  }

  /**
   * Compares its two argument Edges for order.
   * Returns a negative integer, zero, or a positive integer as the first
   * argument comes before, is the same, or comes after the second.
   * Edges with a positive position come before edges without one.
   */
  public int compare(Object o1, Object o2) {
    int value1;
    int value2;
    int edgeIndex1;
    int edgeIndex2;
    value1 = ((Edge)o1).source().index();
    value2 = ((Edge)o2).source().index();

    // Source ranks are read by node index, while order and position arrays below are read by edge
    // index.
    int c = IntComparison.compare(this . hierarchy . nodeRanks[value1], this . hierarchy . nodeRanks[value2]);
    if (c != 0) {
      return c;
    }

    edgeIndex1 = ((Edge)o1).index();
    edgeIndex2 = ((Edge)o2).index();

    // Equal source ranks fall back to the order the hierarchy holds for the edge at its source
    // end.
    c = IntComparison.compare(this . hierarchy . sourceOrder[edgeIndex1], this . hierarchy . sourceOrder[edgeIndex2]);
    if (c != 0) {
      return c;
    }

    value1 = this . hierarchy . sourcePositions[edgeIndex1];
    value2 = this . hierarchy . sourcePositions[edgeIndex2];

    // comparisons small - large - no position

    if (value1 > 0) {
      //first positive
      if (value2 > 0) {
        return IntComparison.compare(value1, value2);
      }
      else {
        //second below - ranked first;
        return - 1;
      }
    }
    else {
      if (value2 > 0) {
        return 1;
      }
    }

    // The target end is reached only when the source rank, order and position leave the edges
    // tied.
    value1 = this . hierarchy . nodeRanks[(((Edge)o1).target()).index()];
    value2 = this . hierarchy . nodeRanks[(((Edge)o2).target()).index()];

    c = IntComparison.compare(value1, value2);

    if (c != 0) {
      return c;
    }

    c = IntComparison.compare(this . hierarchy . targetOrder[edgeIndex1], this . hierarchy . targetOrder[edgeIndex2]);

    if (c != 0) {
      return c;
    }

    value1 = this . hierarchy . targetPositions[edgeIndex1];
    value2 = this . hierarchy . targetPositions[edgeIndex2];

    if (value1 > 0) {
      //first positive
      if (value2 > 0) {
        return IntComparison.compare(value1, value2);
      }
      else {
        //second below - ranked first;
        return - 1;
      }
    }
    else {
      if (value2 > 0) {
        return 1;
      }
    }

    // Zero here means the edges tie at both ends, not that they are the same edge.
    return 0;
  }
}
