/*
 * Adds a bend cost per candidate port, using the bend weight and target bounds read in configure.
 * apply loads the group's obstacle list into a field and records zero when the weight is not
 * positive or the list is empty. Otherwise it hands all arguments to the superclass apply.
 * computePenalty then decides per port kind whether to charge the weight, testing the candidate
 * span and the port against each obstacle node's box edges.
 */
package polyline.routing;

import app.graph.Node;
import app.geom.Box;
import app.layout.NodeLayout;
import app.layout.Side;

import java.util.Iterator;
import java.util.List;

/**
 * Charges the bend weight to candidate ports, depending on the port kind and on the group's
 * obstacle nodes stored under DataKeys.BEND_EDGES.
 */
class BendPenalty extends LayoutPenalty {
  private boolean enabled;
  private double weight;
  private Box bounds;
  /**
   * Filled by apply and read by computePenalty, so it must be loaded for the current candidate's
   * group first; reset clears it.
   */
  private List obstacleNodes;

  protected void reset() {
    super.reset();
    this.obstacleNodes = null;
    this.bounds = null;
  }

  protected void configure(NodeContext cfg) {
    super.configure(cfg);
    this.weight = cfg.getCosts().getPenalties().getBendWeight();
    // A zero or negative weight disables the penalty entirely.
    this.enabled = weight > 0;
    this.bounds = cfg.getTargetData().getBounds();
  }

  void apply(
    Bend candidate,
    Annotated data,
    Span[] spans,
    Port[] ports,
    double[] ratios,
    double[] clearances) {
    if (enabled) {
      obstacleNodes = getObstacleNodes(candidate.getGroup());
      if (obstacleNodes.isEmpty()) {
        record("punish bends in node to edge distance", 0, false);
      } else {
        super.apply(candidate, data, spans, ports, ratios, clearances);
      }
    } else {
      record("punish bends in node to edge distance", 0, false);
    }
  }

  protected double computePenalty(
      Bend candidate,
      Annotated annotated,
      Span span,
      Port port,
      double clearance) {
    double result = 0;
    byte kind = port.getKind();
    // Kinds 4 and 0 are free and kind 1 always pays the full weight, without looking at obstacles.
    if (kind == 4 || kind == 0) {
      result = 0;
    } else if (kind == 1) {
      result = weight;
    } else if (kind == 3) {
      // the first obstacle node that does not pass the test decides the penalty
      for (Iterator it = obstacleNodes.iterator(); it.hasNext();) {
        Node node = (Node)it.next();
        if (!isInside(node) && crossesBoundary(
            candidate.getSpan(), candidate.getSide(), node)) {
          continue;
        }
        result = weight;
        break;
      }
    } else {
      // Other kinds also skip a node when the port is blocked by it, so they are charged in fewer
      // cases than kind 3.
      for (Iterator it = obstacleNodes.iterator(); it.hasNext();) {
        Node node = (Node)it.next();
        if (!isInside(node) &&
            (crossesBoundary(candidate.getSpan(),
                candidate.getSide(), node) || isBlocked(port, node))) {
          continue;
        }
        result = weight;
        break;
      }
    }
    recordCost("punish bends in node to edge distance", result, false);
    return result;
  }

  private boolean crossesBoundary(
    Span candidateSpan, Side candidateSide, Node node) {
    Span bendSpan = getBendLine(node, candidateSide, true);
    return
      isBeyond(bendSpan, candidateSpan, candidateSide) &&
      candidateSpan.overlaps(bendSpan);
  }

  private boolean isBeyond(Span span1, Span span2, Side side) {
    // Both directions allow a 1e-6 tolerance, so equal coordinates count as beyond: for NORTH with
    // 10 and 10, 10 > 9.999999 holds.
    return side == Side.NORTH || side == Side.WEST ?
      span1.getCoordinate() > span2.getCoordinate() - 1e-06 :
      span1.getCoordinate() < span2.getCoordinate() + 1e-06;
  }

  private boolean isBlocked(Port port, Node node) {
    Side side = port.getSide();
    // Uses the box edge away from the port side; a port at or past it is not blocked, a port
    // touching it is, and otherwise the opposite side decides.
    Span span = getBendLine(node, side, false);
    if (isBeyond(port.getSpan(), span, side)) {
      return false;
    } else {
      if (port.getSpan().touches(span, 1e-06)) {
        return true;
      } else {
        side = port.getOppositeSide();
        span = getBendLine(node, side, false);
        return isBeyond(port.getOppositeSpan(), span, side);
      }
    }
  }

  /**
   * `top` picks which of the two parallel box edges is used: with it, the edge facing the side.
   * North and south give a span along x at a y coordinate; west and east give one along y at an x
   * coordinate.
   */
  private Span getBendLine(Node node, Side side, boolean top) {
    Span span;
    NodeLayout bounds =
      getContext().getGraph().getBounds((Object)(node));
    if (side.equals(Side.NORTH)) {
      // For a box at x=0, y=0, width 10, height 5, NORTH gives the span 0..10 at y=0 with top and
      // at y=5 without.
      span = new Span(bounds.getX(), bounds.getX() + bounds.getWidth(),
        bounds.getY() + (top ? 0d : bounds.getHeight()), true);
    } else if (side.equals(Side.SOUTH)) {
      span =
        new Span(bounds.getX(), bounds.getX() + bounds.getWidth(),
          bounds.getY() + (top ? bounds.getHeight() : 0d), true);
    } else if (side.equals(Side.WEST)) {
      span =
        new Span(bounds.getY(), bounds.getY() + bounds.getHeight(),
          bounds.getX() + (top ? 0d : bounds.getWidth()), false);
    } else {
      // This branch covers EAST and any side not matched above.
      span =
        new Span(bounds.getY(), bounds.getY() + bounds.getHeight(),
          bounds.getX() + (top ? bounds.getWidth() : 0), false);
    }
    return span;
  }

  private boolean isInside(Node node) {
    // True when the node's box, widened by the tolerance, contains the target bounds, not the
    // reverse.
    return overlapsBounds(bounds, node);
  }

  private boolean overlapsBounds(Box b, Node node) {
    Box bounds = getContext().getGraph().getBox(node);
    // The 1e-6 widening on every side lets target bounds equal to the node's box still count as
    // contained.
    Box test = new Box(
      bounds.getX() - 1e-06,
      bounds.getY() - 1e-06,
      bounds.getWidth() + 2e-06,
      bounds.getHeight() + 2e-06);
    return test.contains(b);
  }

  private static List getObstacleNodes(Annotated data) {
    // apply calls isEmpty on this result, so the group must hold the list, as
    // EdgeObstacleBuilder.visitGroup stores it.
    return (List)data.get(DataKeys.BEND_EDGES);
  }

}
