/*
 * A force that pulls a node toward every other member of its family in the LayoutForces family
 * index. The pull is proportional to the offset and divided by the node's margin, and it
 * accumulates through add on top of whatever result already holds. If the index is null or does
 * not contain the node, result comes back unchanged. The node itself, and any member closer than
 * MIN_DISTANCE, contributes nothing.
 */
package layout.organic.force;

import app.graph.ListNode;
import app.graph.Node;
import app.layout.grouping.NodeFamilyIndex;

final class NeighborRepulsion implements Force {
    private final LayoutForces forces;

    NeighborRepulsion(LayoutForces forces) {
        this.forces = forces;
    }

    public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
        boolean altFlow = LayoutSettings.altFlow;
        NodeFamilyIndex families = this.forces.families;
        Node graphNode = node.getNode();
        if(families != null && families.contains(graphNode)) {
            Vector3 position = node.getPosition();
            LayoutGraph table = state.getGraph();
            double margin = node.getMargin();
            ListNode cell = families.listOf(graphNode).firstCell();

            while(true) {
                if(cell != null) {
                    // Each family member is resolved to its layout node through the state's graph
                    // to read its current position.
                    Vector3 otherPosition = table.getNode((Node)cell.value()).getPosition();
                    double dx = otherPosition.getX() - position.getX();
                    double dy = otherPosition.getY() - position.getY();
                    double dz = otherPosition.getZ() - position.getZ();
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if(!(distance < MIN_DISTANCE)) {
                        // exponent is fixed at 1, so the switch takes the linear case, factor = 1
                        // / margin. Example: margin 2 and an offset of (4, 0, 0) add (2, 0, 0).
                        int exponent = 1;
                        // A zero margin is replaced by MIN_DISTANCE so the factor stays finite.
                        // The replacement persists for the rest of the loop.
                        if(margin == 0.0) {
                            margin = MIN_DISTANCE;
                        }

                        double factor;
                        computed: {
                            general: {
                                switch(exponent) {
                                    case 1:
                                        factor = 1.0 / margin;
                                        if(altFlow) {
                                            break;
                                        }
                                        break computed;
                                    case 2:
                                        break;
                                    default:
                                        break general;
                                }
                                // Quadratic case: the pull has magnitude distance squared over
                                // margin squared, along the offset.
                                factor = distance / (margin * margin);
                                if(!altFlow) {
                                    break computed;
                                }
                            }
                            // General case: magnitude (distance / margin)^exponent, spread along
                            // the offset by dividing by distance.
                            factor = MathUtil.power(distance / margin, exponent) / distance;
                        }

                        result.add(dx * factor, dy * factor, dz * factor);
                    }

                    cell = cell.next();
                    if(!altFlow) {
                        continue;
                    }
                }

                return result;
            }
        } else {
            return result;
        }
    }
}
