/*
 * Adds to the given force a repulsion from each other node whose layout info is not selected. The
 * push points from the other node toward this one and has length (maxDisp / gap) raised to
 * exponent. The gap is the distance minus both margins, clamped to MIN_DISTANCE. Pairs linked
 * through parent chains can be skipped, and nodes at the same position add nothing. The force
 * vector is added to, not cleared, so earlier contributions are kept.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.GraphData;

final class InverseForce implements Force {
  private int exponent;

  public InverseForce() {
    // The default exponent of 2 makes the push fall off with the square of the gap.
    this.exponent = 2;
  }

  public int getExponent() {
    return exponent;
  }

  public void setExponent(int exponent) {
    this.exponent = exponent;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 force) {
    boolean flag = Flags.enabled;
    Node self = node.getNode();
    Vector3 position = node.getPosition();
    LayoutGraph layoutGraph = state.getGraph();
    // This is the node's own margin; the other node's margin is added for each pair.
    double minDist = node.getMargin();
    GraphData simpleGraph = layoutGraph.getGraph();
    NodeCursor nodes = simpleGraph.getNodeCursor();

    while(nodes.ok()) {
      Node other = nodes.current();

      skipNode: {
        if (other != self) {
          LayoutNode otherLayout = layoutGraph.getNode(other);
          // Selected other nodes contribute nothing. Whether this node itself is selected is not
          // checked here.
          if (!otherLayout.isSelected()) {
            // skip the node pair if one node is nested in the other
            hierarchyCheck: {
              LayoutNode ancestor = null;
              LayoutNode temp1 = null;
              LayoutNode temp2 = null;
              int step;
              // When neither node is fixed, no parent chain is walked and the pair goes straight
              // to the distance step.
              if (node.isFixed()) {
                // When this node is fixed, each ancestor of the other node is compared with it by
                // identity, and a match skips the pair. If the other node is fixed too, this
                // node's ancestors are then checked against the other node in the same way.
                ancestor = otherLayout.getParent();
                while (true) {
                  if (ancestor != null) {
                    temp1 = ancestor;
                    temp2 = node;
                    if (flag) {
                      step = 2;
                      break;
                    }
                    if (temp1 == temp2) {
                      break skipNode;
                    }
                    ancestor = ancestor.getParent();
                    if (!flag) {
                      continue;
                    }
                  }
                  if (otherLayout.isFixed()) {
                    ancestor = node.getParent();
                    step = 0;
                    break;
                  }
                  break hierarchyCheck;
                }
              } else {
                step = 1;
              }

              walk: while (true) {
                compare: {
                  switch (step) {
                    case 0:
                      if (ancestor != null) {
                        temp1 = ancestor;
                        temp2 = otherLayout;
                        if (!flag) {
                          break compare;
                        }
                        step = 2;
                        continue;
                      }
                      break walk;
                    case 1:
                      if (otherLayout.isFixed()) {
                        ancestor = node.getParent();
                        break;
                      }
                      break walk;
                    default:
                      if (!flag) {
                        if (temp1 == temp2) {
                          break skipNode;
                        }
                        ancestor = ancestor.getParent();
                        if (flag) {
                          break walk;
                        }
                        break;
                      }
                      break compare;
                  }
                  if (ancestor != null) {
                    temp1 = ancestor;
                    temp2 = otherLayout;
                    step = 2;
                    continue;
                  }
                  break;
                }
                if (temp1 == temp2) {
                  break skipNode;
                }
                ancestor = ancestor.getParent();
                if (flag) {
                  step = 1;
                  continue;
                }
                step = 0;
              }
            }

            Vector3 otherPosition = otherLayout.getPosition();
            double dx = position.getX() - otherPosition.getX();
            double dy = position.getY() - otherPosition.getY();
            double dz = position.getZ() - otherPosition.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Coincident positions are skipped, since the repulsion divides by the distance.
            if (distance != 0.0D) {
              // Clamping keeps overlapping margins from giving a zero or negative gap.
              double gap = Math.max(distance - (minDist + otherLayout.getMargin()), MIN_DISTANCE);
              double maxDisp = state.getMaxDisplacement();
              double repulsion;
              computed: {
                powered: {
                  // Exponents 1 and 2 are written out; others use MathUtil.pow. Example: maxDisp
                  // 10, distance 20, margins 5 + 5 give gap 10. With exponent 2 the factor is 100
                  // / (100*20) = 0.05, so the push along the axis is 20 * 0.05 = 1.
                  switch (this.exponent) {
                    case 1:
                      repulsion = maxDisp / (gap * distance);
                      if (flag) break;
                      break computed;
                    case 2:
                      break;
                    default:
                      break powered;
                  }
                  repulsion = maxDisp * maxDisp / (gap * gap * distance);
                  if (!flag) break computed;
                }
                // Dividing by distance turns dx, dy, dz into a unit direction, so the push length
                // is (maxDisp / gap) raised to exponent. For example, exponent 3 with maxDisp 10
                // and gap 5 gives 8.
                repulsion = MathUtil.pow(maxDisp / gap, this.exponent) / distance;
              }

              force.add(dx * repulsion, dy * repulsion, dz * repulsion);
            }
          }
        }
      }

      nodes.next();
      if (flag) {
        break;
      }
    }

    return force;
  }
}
