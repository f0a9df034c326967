/*
 * Computes a node's spring pull from each of its edges by comparing the distance to the neighbour
 * with the edge's preferred length. Edges where isAncestorNode holds in either direction are
 * skipped. For the rest, overlapDistance and a parent comparison may lengthen the ideal length and
 * pick another mode. The mode sets the power of r/ideal that scales the pull, and that pull is
 * added to the target, which is zeroed first.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

final class ForceModel implements Force {
  /**
   * exponent is the default mode and also the power used by modes other than 1 and 2; it starts at
   * 2.
   */
  private int exponent;
  private int crossMode;
  private int overlapMode;
  /**
   * weight multiplies the ideal length of edges whose ends have different parents.
   */
  private double weight;
  private static final int OVERLAP_SCALE = 100;
  private final OrganicLayoutConfigurator outer;

  ForceModel(OrganicLayoutConfigurator configurator){
    this.outer = configurator;
    this.exponent = 2;
    this.crossMode = 1;
    this.overlapMode = 1;
    this.weight =  1.0;
  }

  public int getExponent() {
    return exponent;
  }

  public void setExponent(int value) {
    this.exponent = value;
  }

  public int getCrossMode() {
    return crossMode;
  }

  public void setCrossMode(int value) {
    this.crossMode = value;
  }

  public int getOverlapMode() {
    return overlapMode;
  }

  public void setOverlapMode(int value) {
    this.overlapMode = value;
  }

  public double getWeight() {
    return weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
  }

  /**
   * With bailOut off, each axis counts one more than the index gap when one span starts at or
   * after the other's end, and 0 otherwise. Two nonzero axes combine as a hypotenuse: x spans 5..7
   * and 2..4 give 5 - 4 + 1 = 2, and with 2 on y as well the result is about 2.83. A null edge set
   * or a null span gives 0.
   */
  private double overlapDistance(LayoutNode node1, LayoutNode node2) {
    boolean enableBailOut = LayoutSettings.bailOut;
    if (ForceLayoutData.getHorizontalEdges(OrganicLayoutConfigurator.getLayouter(outer)) == null) {
      return 0.0;
    }
    GridSpan span1 = OrganicLayoutConfigurator.getLayouter(outer).lookupResult(node1);
    GridSpan span2 = OrganicLayoutConfigurator.getLayouter(outer).lookupResult(node2);
    if (span1 == null || span2 == null) {
      return 0.0;
    } else {
      int node1Left = span1.getNearX().getIndex();
      int node1Right = span1.getFarX().getIndex();
      int node2Left = span2.getNearX().getIndex();
      int node2Right = span2.getFarX().getIndex();
      int xOverlay;
      xCheck: {
        if (node1Left >= node2Right) {
          xOverlay = node1Left - node2Right + 1;
          if(!enableBailOut){
            break xCheck;
          }
        }
        if (node2Left >= node1Right) {
          xOverlay = node2Left - node1Right + 1;
          if(enableBailOut){
            xOverlay = 0;
          }
        } else {
          xOverlay = 0;
        }
      }
      int node1Top = span1.getNearY().getIndex();
      int node1Bottom = span1.getFarY().getIndex();
      int node2Top = span2.getNearY().getIndex();
      int node2Bottom = span2.getFarY().getIndex();
      int yOverlay;
      yCheck: {
        if (node1Top >= node2Bottom) {
          yOverlay = node1Top - node2Bottom + 1;
          if(!enableBailOut){
            break yCheck;
          }
        }
        if (node2Top >= node1Bottom) {
          yOverlay = node2Top - node1Bottom + 1;
          if(enableBailOut){
            yOverlay = 0;
          }
        } else {
          yOverlay = 0;
        }
      }
      if (yOverlay == 0) {
        return xOverlay;
      }
      if (xOverlay == 0) {
        return yOverlay;
      }
      return Math.sqrt(xOverlay * xOverlay + yOverlay * yOverlay);
    }
  }

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 target) {
    boolean enableBailOut = LayoutSettings.bailOut;
    Node cn = node.getNode();
    Vector3 posNode = node.getPosition();
    target.setZero();
    EdgeCursor ec = cn.edges();
    while (ec.isValid()) {
      final Edge e = ec.getEdge();

      final Node neighbor = e.opposite(cn);
      if (neighbor != cn) {
        final LayoutGraph layout = state.getGraph();
        LayoutNode neighborNode = layout.getNode(neighbor);
        if (!(OrganicLayoutConfigurator.isAncestorNode(node, neighborNode)
            || OrganicLayoutConfigurator.isAncestorNode(neighborNode, node))) {
          double ideal = layout.getEdge(e).getPreferredLength();
          int fmode = exponent;
          double od = overlapDistance(node, neighborNode);
          modeSelection: {
            if (od > 0) {
              // Each grid step of separation lengthens the ideal by OVERLAP_SCALE, so a separation
              // of 2 adds 200. With bailOut off, this case also skips the different-parent
              // adjustment below.
              ideal += od * OVERLAP_SCALE;
              fmode = overlapMode;
              if(!enableBailOut){
                break modeSelection;
              }
            }
            if (node.getParent() != neighborNode.getParent()) {
              ideal *= weight;
              fmode = crossMode;
            }
          }
          // A mode of 0 turns the force off for this edge.
          if (fmode != 0) {
            Vector3 posNeighbor = neighborNode.getPosition();
            double dx = posNeighbor.getX() - posNode.getX();
            double dy = posNeighbor.getY() - posNode.getY();
            double dz = posNeighbor.getZ() - posNode.getZ();

            final double r = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Neighbours closer than MIN_DISTANCE add nothing, which also keeps the default case
            // from dividing by a tiny r.
            if (!(r < MIN_DISTANCE)) {
              if (ideal == 0) {
                ideal = MIN_DISTANCE;
              }
              double factor;
              // With bailOut off, the pull toward the neighbour has the size of r/ideal raised to
              // 1 in mode 1, to 2 in mode 2 and to exponent otherwise. For r = 20 and ideal = 10,
              // that gives 2, 4 and, with exponent 3, 8, from factors 0.1, 0.2 and 0.4.
              switch (fmode) {
                case 1:
                  factor = 1.0 / ideal;
                  if(!enableBailOut) {
                    break;
                  }
                case 2:
                  factor = r / (ideal * ideal);
                  if(!enableBailOut){
                    break;
                  }
                default:
                  factor = MathUtil.power(r / ideal, exponent) / r;
              }
              target.add(factor * dx, factor * dy, factor * dz);
            }
          }
        }
      }
      ec.next();
      if(enableBailOut){
        return target;
      }
    }
    return target;
  }
}
