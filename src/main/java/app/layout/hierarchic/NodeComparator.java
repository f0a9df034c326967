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
   * @param hierarchy1 the hierarchy that holds the compared values.
   */
  NodeComparator(final Hierarchy hierarchy1) {
    super();
    this.hierarchy = hierarchy1;

  }

  /**
   * Compares its two argument Edges for order.
   * Returns a negative integer, zero, or a positive integer as the first
   * argument comes before, is the same, or comes after the second.
   * Edges with a positive position come before edges without one.
   */
  public int compare(Object o1, Object o2) {
    int edge01;
    int edge02;
    int edge11;
    int edge12;
    edge01 = ((Edge)o1).source().index();
    edge02 = ((Edge)o2).source().index();

    // Source ranks are read by node index, while order and position arrays below are read by edge
    // index.
    int c = IntComparison.compare(this . hierarchy . nodeRanks[edge01], this . hierarchy . nodeRanks[edge02]);
    if (c != 0) {
      return c;
    }

    edge11 = ((Edge)o1).index();
    edge12 = ((Edge)o2).index();

    // Equal source ranks fall back to the order the hierarchy holds for the edge at its source
    // end.
    c = IntComparison.compare(this . hierarchy . sourceOrder[edge11], this . hierarchy . sourceOrder[edge12]);
    if (c != 0) {
      return c;
    }

    edge01 = this . hierarchy . sourcePositions[edge11];
    edge02 = this . hierarchy . sourcePositions[edge12];

    // comparisons small - large - no position

    if (edge01 > 0) {
      //first positive
      if (edge02 > 0) {
        return IntComparison.compare(edge01, edge02);
      }
      else {
        //second below - ranked first;
        return - 1;
      }
    }
    else {
      if (edge02 > 0) {
        return 1;
      }
    }

    // The target end is reached only when the source rank, order and position leave the edges
    // tied.
    edge01 = this . hierarchy . nodeRanks[(((Edge)o1).target()).index()];
    edge02 = this . hierarchy . nodeRanks[(((Edge)o2).target()).index()];

    c = IntComparison.compare(edge01, edge02);

    if (c != 0) {
      return c;
    }

    c = IntComparison.compare(this . hierarchy . targetOrder[edge11], this . hierarchy . targetOrder[edge12]);

    if (c != 0) {
      return c;
    }

    edge01 = this . hierarchy . targetPositions[edge11];
    edge02 = this . hierarchy . targetPositions[edge12];

    if (edge01 > 0) {
      //first positive
      if (edge02 > 0) {
        return IntComparison.compare(edge01, edge02);
      }
      else {
        //second below - ranked first;
        return - 1;
      }
    }
    else {
      if (edge02 > 0) {
        return 1;
      }
    }

    // Zero here means the edges tie at both ends, not that they are the same edge.
    return 0;
  }
}
