/*
 * Pushes a node away from the other unselected nodes of the graph and adds each push to the
 * caller's vector f. A push points along the 3D difference from the other node and scales with
 * (maxDisplacement / gap) raised to the exponent, where gap is the distance left after both
 * margins.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;

class ExponentRepulsionForce implements Force {
    private int exponent = 2;

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    @Override
    public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 f) {
        double factor;
        boolean alternate = Flags.alternate;
        Node n = node.getNode();
        Vector3 pos = node.getPosition();
        LayoutGraph graph = state.getGraph();
        double margin = node.getMargin();
        NodeCursor nodes = graph.getGraph().nodes();
        while (nodes.valid()) {
            Node other = nodes.node();
            if (other != n) {
                LayoutNode otherLayout = graph.getLayoutNode(other);
                if (!otherLayout.isSelected()) {
                    Vector3 p = otherLayout.getPosition();
                    double dx = pos.getX() - p.getX();
                    double dy = pos.getY() - p.getY();
                    double dz = pos.getZ() - p.getZ();
                    double distance = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
                    // Coincident nodes have no direction and are skipped, which also avoids
                    // dividing by zero.
                    if (distance != 0.0d) {
                        // Flooring at MIN_DISTANCE gives overlapping nodes a large but finite
                        // push.
                        double gap = Math.max(distance - (margin + otherLayout.getMargin()), MIN_DISTANCE);
                        double maxDisplacement = state.getMaxDisplacement();
                        // factor also divides by distance to normalise the difference. Exponent 2,
                        // maxDisplacement 10, gap 5 and distance 25 give 100/(25·25) = 0.16, a
                        // push of length 0.16·25 = 4 = (10/5)².
                        switch (this.exponent) {
                            case 1:
                                factor = maxDisplacement / (gap * distance);
                                if (!alternate) {
                                    break;
                                }
                            case 2:
                                factor = (maxDisplacement * maxDisplacement) / (gap * gap * distance);
                                if (!alternate) {
                                    break;
                                }
                            default:
                                factor = MathUtil.power(maxDisplacement / gap, this.exponent) / distance;
                                break;
                        }
                        // add keeps what f held on entry, so the pushes accumulate across the
                        // loop.
                        f.add(dx * factor, dy * factor, dz * factor);
                    }
                }
            }
            nodes.advance();
            if (alternate) {
                return f;
            }
        }
        return f;
    }
}
