/*
 * Penalizes route steps that move between group nodes other than those holding the edge's
 * endpoints, using the group weight. attach takes the family index, and configure captures the
 * endpoints and their bounds only when the weight is positive. computeCost charges one weight per
 * step after the first when either step's group list holds a group that is not an ancestor of the
 * source. apply fills all ratios with the weight when the candidate enters a group that does not
 * contain the target bounds, or leaves one that does. Group lists come from DataKeys.GROUP_NODES
 * on each Annotated.
 */
package polyline.routing;

import app.graph.Node;
import app.geom.Box;
import app.layout.grouping.NodeFamilyIndex;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class GroupCrossingPenalty extends LayoutPenalty {
  private static final double EPSILON = 0.000001;
  private boolean enabled;
  private double penalty;
  private Node source;
  private Node target;
  private Box sourceBounds;
  private Box targetBounds;
  /**
   * Set in attach and required by every family lookup below, so attach must precede computeCost
   * and apply.
   */
  private NodeFamilyIndex families;

  protected void reset() {
    super.reset();
    this.source  = null;
    this.target  = null;
    this.sourceBounds = null;
    this.targetBounds = null;
    this.families = null;
  }

  protected void attach(LayoutContext context) {
    super.attach(context);
    this.families = context.getFamilies();
  }

  protected void configure(NodeContext config) {
    super.configure(config);
    this.penalty = config.getCosts().getPenalties().getGroupWeight();
    this.enabled = penalty > 0;
    // When disabled, the endpoint fields stay null from reset.
    if (enabled) {
      this.source = config.getEndpoints().getSource();
      this.target = config.getEndpoints().getTarget();
      this.sourceBounds = config.getSourceData().getBounds();
      this.targetBounds = config.getTargetData().getBounds();
    }
  }

  protected double computeCost(Bend step) {
    if (!enabled) {
      return 0;
    } else {
      double result = 0;
      // A step without a predecessor costs nothing; otherwise the weight is added at most once,
      // even if both groups qualify.
      if (step.getPrevious() != null) {
        Annotated current = step.getGroup();
        Annotated previous = step.getPrevious().getGroup();
        boolean crossesCurrent  = hasGroupNodes(current);
        boolean crossesPrevious = hasGroupNodes(previous);
        if (crossesCurrent || crossesPrevious) {
          result += penalty;
        }
      }
      return result;
    }
  }

  void apply(
      Bend candidate, Annotated data,
      Span[] spans, Port[] ports,
      double[] ratios, double[] clearances) {
    if (enabled) {
      double penalty = 0;
      if (isCrossing(candidate, data)) {
        penalty = this.penalty;
      }
      if (penalty > 0) {
        // Overwrites every ratio with the weight, and only when the candidate crosses.
        Arrays.fill(ratios, penalty);
      }
      record("punish group node crossing", penalty, false);
    } else {
      record("punish group node crossing", 0, false);
    }
  }

  /**
   * True for the first group node in the list that is neither the source nor one of its ancestors.
   */
  private boolean hasGroupNodes(Annotated data) {
    for (Iterator sit =
      getGroupNodes(data).iterator(); sit.hasNext();) {
      Node node = (Node)sit.next();
      if (families.isGroup(node)) {
        if (!isInsideSource(node)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean isCrossing(Bend candidate, Annotated data) {
    List current = getGroupNodes(candidate.getGroup());
    List next = getGroupNodes(data);
    // A group present in the next list but not the current one is being entered; it is a crossing
    // unless its box contains the target bounds.
    Node nodeAfterCurrent = findFirstOutside(current, next);
    if (nodeAfterCurrent != null) {
      if (!insideTarget(nodeAfterCurrent)) {
        return true;
      }
    }
    // A group present in the current list but missing from the next one is being left.
    Node nodeBeforeCurrent = findLastOutside(current, next);
    if (nodeBeforeCurrent != null) {
      boolean containsSource = insideSource(nodeBeforeCurrent);
      boolean containsTarget = insideTarget(nodeBeforeCurrent);
      // only a group containing the target bounds can be crossed here
      if (containsTarget && nodeBeforeCurrent != source
          && (!containsSource || nodeBeforeCurrent != target)) {
        return true;
      }
    }
    return false;
  }

  private boolean insideTarget(Node node) {
    return boundsContain(targetBounds, node);
  }

  private boolean insideSource(Node node) {
    return boundsContain(sourceBounds, node);
  }

  private boolean boundsContain(Box data, Node node) {
    Box bounds = getContext().getGraph().getBox(node);
    Box test = new Box(
      bounds.getX() - EPSILON,
      bounds.getY() - EPSILON,
      bounds.getWidth() + 2 * EPSILON,
      bounds.getHeight() + 2 * EPSILON);
    return test.contains(data);
  }

  /**
   * The list parameters shadow the source and target node fields. Returns the first group node in
   * target that is absent from source, or null.
   */
  private Node findFirstOutside(List source, List target) {
    Node candidate1 = null;
    for (Iterator it = target.iterator(); it.hasNext();) {
      Node next = (Node)it.next();
      if (families.isGroup(next)) {
        if (source.contains(next)) {
          continue;
        }
        candidate1 = next;
        break;
      }
    }
    return candidate1;
  }

  /**
   * Returns the first group node in source that is absent from target, or null.
   */
  private Node findLastOutside(List source, List target) {
    Node candidate2 = null;
    for (Iterator it = source.iterator(); it.hasNext();) {
      Node next = (Node)it.next();
      if (families.isGroup(next)) {
        if (target.contains(next)) {
          continue;
        }
        candidate2 = next;
        break;
      }
    }
    return candidate2;
  }

  private boolean isInsideSource(Node node) {
    return isAncestor(node, source);
  }

  private boolean isAncestor(Node parent, Node node) {
    // The walk stops before the root, so the root is never reported, and a node that is the root
    // gives false at once.
    for (Node current = node; current != families.getRoot();
      current = families.getParent(current)) {
      if (current == parent) {
        return true;
      }
    }
    return false;
  }

  private List getGroupNodes(Annotated data) {
    return (List)data.get(DataKeys.GROUP_NODES);
  }

}
