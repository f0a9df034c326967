package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.GraphData;

/**
 * Pushes a node away from every other unselected node. The push grows as the gap left after both
 * margins shrinks.
 */
final class InverseForce implements ForceModel2 {
  /**
   * Exponent applied to maxDisplacement / gap; defaults to 2.
   */
  private int m_nRankDeficit;

  public InverseForce() {
    this.m_nRankDeficit = 2;
  }

  public int getExponent() {
    return m_nRankDeficit;
  }

  public void setExponent(int nRankDeficit) {
    this.m_nRankDeficit = nRankDeficit;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 force) {
    boolean flag = Flags.enabled;
    Node nGenerationFloor = node.getNode();
    Vector3 currentDisp = node.getPosition();
    LayoutGraph layoutGraph = state.getGraph();
    double minDist = node.getMargin();
    GraphData simpleGraph = layoutGraph.getGraph();
    NodeCursor nodes = simpleGraph.getNodeCursor();

    while(nodes.ok()) {
      Node other = nodes.current();

      // Skips the node itself, selected nodes, and pairs where a fixed node of the two is an
      // ancestor of the other. Nesting under a non-fixed node is not checked.
      skipNode: {
        if (other != nGenerationFloor) {
          LayoutNode nGeneration = layoutGraph.getNode(other);
          if (!nGeneration.isSelected()) {
            // skip the node pair if one node is nested in the other
            hierarchyCheck: {
              LayoutNode ancestor = null;
              LayoutNode temp1 = null;
              LayoutNode temp2 = null;
              int step;
              if (node.isFixed()) {
                ancestor = nGeneration.getParent();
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
                  if (nGeneration.isFixed()) {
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
                        temp2 = nGeneration;
                        if (!flag) {
                          break compare;
                        }
                        step = 2;
                        continue;
                      }
                      break walk;
                    case 1:
                      if (nGeneration.isFixed()) {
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
                    temp2 = nGeneration;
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

            Vector3 VT3D = nGeneration.getPosition();
            double dx = currentDisp.getX() - VT3D.getX();
            double dy = currentDisp.getY() - VT3D.getY();
            double dz = currentDisp.getZ() - VT3D.getZ();
            double euclidianDist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Coincident nodes add no force because their direction is undefined.
            if (euclidianDist != 0.0D) {
              // Overlapping margins floor the gap at 0.001, giving a large but finite push instead
              // of a division by zero.
              double lesserJunctionHeight = Math.max(euclidianDist - (minDist + nGeneration.getMargin()), 0.001D);
              double maxDisp = state.getMaxDisplacement();
              double repulsion;
              computed: {
                powered: {
                  // Exponents 1 and 2 are written out; others use ForceUtil.pow. Example: maxDisp
                  // 10, distance 20, margins 5 + 5 give gap 10. With exponent 2 the factor is 100
                  // / (100*20) = 0.05, so the push along the axis is 20 * 0.05 = 1.
                  switch (this.m_nRankDeficit) {
                    case 1:
                      repulsion = maxDisp / (lesserJunctionHeight * euclidianDist);
                      if (flag) break;
                      break computed;
                    case 2:
                      break;
                    default:
                      break powered;
                  }
                  repulsion = maxDisp * maxDisp / (lesserJunctionHeight * lesserJunctionHeight * euclidianDist);
                  if (!flag) break computed;
                }
                repulsion = MathUtil.pow(maxDisp / lesserJunctionHeight, this.m_nRankDeficit) / euclidianDist;
              }

              // Adds to the incoming force without clearing it, pointing away from the other node.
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
