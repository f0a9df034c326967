/*
 * Only createGroup does real work. It takes the node's group from the source constraint data,
 * wraps it in a placement, and narrows that placement's range to its own bounds according to the
 * direction and the bend style of the node's first edge. Configuring ports does nothing, and no
 * graph modification is produced.
 */
package layout.tree;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.BendStyle;
import app.layout.LayoutGraph;

public class PortConstraintLayouter implements PortHandler {

    @Override
    public void configurePorts(final Node node, final NodeMap portCalculator) {
    }


    @Override
   public NodeGroup createGroup(final DataSource sourcePortConstraints, final DataSource targetPortConstraints, final LayoutGraph graph,
                         final Node node, final byte direction) {
      // The value mapped to the node must be a NodeGroup, or the cast throws.
      NodeGroup group = (NodeGroup) sourcePortConstraints.get(node);
      PlacementNode placement = new PlacementNode(NodeConstraint.DEFAULT, group);
      // Source and target are the same placement, so bound 0 and bound 1 both hold its rectangle
      // as it is before the first normalize.
      RoutingPairBounds boundsFacade = new RoutingPairBounds(placement, placement);

      placement.normalize();

      Edge arbitraryEdge = node.firstEdge();
      BendStyle style;
      // A node without edges, or an edge that yields no style, falls back to the style built from
      // 0.
      if (arbitraryEdge == null) {
         style = BendStyle.of((byte) 0);
      } else {
         style = BendStyle.forEdge(graph, arbitraryEdge);
         if (style == null) {
            style = BendStyle.of((byte) 0);
         }
      }
      // The inner switch may move range ends to bound 0 grown by DEFAULT_OFFSET. The call after it
      // then sets one end from bound 1 without offset, overriding any earlier value for that end.
      // Directions outside 0 to 3 leave the range unchanged.
      switch (direction) {
      case 0:
         switch (style.getType()) {
            case 2:
               boundsFacade.endAtMaxYWithOffset(0, true);
               boundsFacade.startAtMinXWithOffset(0, true);
               break;
            case 4:
               boundsFacade.startAtMinXWithOffset(0, true);
               break;
            case 8:
               boundsFacade.startAtMinYWithOffset(0, true);
               break;
            default:
         }
         boundsFacade.endAtMaxX(1);
         break;
      case 1:
         switch (style.getType()) {
            case 1:
               boundsFacade.endAtMaxXWithOffset(0, true);
               break;
            case 2:
               boundsFacade.endAtMaxYWithOffset(0, true);
               break;
            case 8:
               boundsFacade.startAtMinYWithOffset(0, true);
               boundsFacade.endAtMaxXWithOffset(0, true);
               break;
            default:
         }
         boundsFacade.startAtMinX(1);
         break;
      case 2:
         switch (style.getType()) {
            case 1:
               boundsFacade.endAtMaxXWithOffset(0, true);
               boundsFacade.startAtMinYWithOffset(1, true);
               break;
            case 4:
               boundsFacade.startAtMinXWithOffset(0, true);
               break;
            case 8:
               boundsFacade.startAtMinYWithOffset(0, true);
               break;
            default:
         }
         boundsFacade.endAtMaxY(1);
         break;
      case 3:
         switch (style.getType()) {
            case 1:
               boundsFacade.endAtMaxXWithOffset(0, true);
               break;
            case 2:
               boundsFacade.endAtMaxYWithOffset(0, true);
               break;
            case 4:
               boundsFacade.startAtMinXWithOffset(0, true);
               boundsFacade.endAtMaxXWithOffset(0, true);
               break;
            default:
         }
         boundsFacade.startAtMinY(1);
         break;
      default:
      }

      placement.normalize();
      placement.commit();

      return placement.getGroup();
   }

    @Override
    public GraphModification createModification(final MergeContext context, final LayoutGraph graph, final Node portNode) {
      // No modification is created for any port node.
      return null;
   }

}
