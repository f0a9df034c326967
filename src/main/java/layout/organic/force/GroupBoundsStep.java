/*
 * Prepares group data for the force layout in a shared LayoutContext. Both context fields are
 * reset first. When the graph has groups, a NodeFamilyIndex is stored, layout nodes are flagged as
 * groups and linked to any parent other than the root. Then, walking the root's descendants, each
 * unselected group gets a radius derived from its children's margins and an extent from their
 * margin-widened bounding box, and both are written to its layout node. The index and the
 * descendant list remain in the context afterwards.
 */
package layout.organic.force;

import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;

final class GroupBoundsStep implements LayoutCallback {
    private final LayoutContext context;

    GroupBoundsStep(LayoutContext context) {
        this.context = context;
    }

    public void apply(LayoutState state, DefaultLayoutGraph graph) {
        boolean alternate = Flags.alternate;
        // Clearing first means a graph without groups leaves both fields null instead of keeping
        // an index from an earlier call.
        LayoutContext.setGraph(this.context, null);
        LayoutContext.setNodeSet(this.context, null);
        LayoutGraph view = graph.getGraph();
        if (!NodeFamilyIndex.hasGroups(view)) {
            return;
        }
        LayoutContext.setGraph(this.context, new NodeFamilyIndex(view));
        NodeCursor nodes = view.nodes();
        while (true) {
            if (nodes.valid()) {
                Node node = nodes.node();
                DefaultLayoutNode control = graph.getLayoutNode(node);
                if (alternate) {
                    break;
                }
                if (LayoutContext.getGraph(this.context).isGroupNode(node)) {
                    control.setGroupNode(true);
                }
                // Nodes directly under the root are not given a parent link here.
                if (LayoutContext.getGraph(this.context).getParentNode(node) != LayoutContext.getGraph(this.context).getRoot()) {
                    control.setParentNode(graph.getLayoutNode(LayoutContext.getGraph(this.context).getParentNode(node)));
                }
                nodes.advance();
                if (alternate) {
                    break;
                }
            } else {
                break;
            }
        }
        // The walk below covers the root's descendants as the index returns them, not only the
        // nodes the cursor visited.
        LayoutContext.setNodeSet(this.context, LayoutContext.getGraph(this.context).getDescendants(LayoutContext.getGraph(this.context).getRoot()));
        // forceScale is the mean of epsilon and the maximum displacement, e.g. 2 and 10 give 6.
        double forceScale = (state.getEpsilon() * 0.5d) + (state.getMaxDisplacement() * 0.5d);
        ListNode cell = LayoutContext.getNodeSet(this.context).firstCell();
        while (true) {
            if (cell == null) {
                return;
            }
            Node n = (Node) cell.getData();
            // Selected groups keep whatever radius and extent they already had.
            if (LayoutContext.getGraph(this.context).isGroupNode(n) && !graph.getLayoutNode(n).isSelected()) {
                double areaSum = 0.0d;
                NodeList list = LayoutContext.getGraph(this.context).getChildren(n);
                // The bounds start inverted. A group with no children keeps them, every span
                // overflows to negative infinity and the extent falls back to 50.
                double minX2 = Double.MAX_VALUE;
                double minY2 = Double.MAX_VALUE;
                double minZ2 = Double.MAX_VALUE;
                double maxX2 = -Double.MAX_VALUE;
                double maxY2 = -Double.MAX_VALUE;
                double maxZ2 = -Double.MAX_VALUE;
                // Children are read from last to first; the sums and extremes do not depend on the
                // order.
                ListNode child = list.lastCell();
                while (true) {
                    if (child == null) {
                        break;
                    }
                    LayoutNode childNode = graph.getLayoutNode((Node) child.getData());
                    double margin = childNode.getMargin();
                    // Each child adds 3·margin² toward the inner radius.
                    areaSum += margin * margin * 3.0d;
                    double x = childNode.getX();
                    double y = childNode.getY();
                    double z = childNode.getZ();
                    minX2 = Math.min(minX2, x - margin);
                    maxX2 = Math.max(maxX2, x + margin);
                    minY2 = Math.min(minY2, y - margin);
                    maxY2 = Math.max(maxY2, y + margin);
                    minZ2 = Math.min(minZ2, z - margin);
                    maxZ2 = Math.max(maxZ2, z + margin);
                    child = child.pred();
                    if (alternate) {
                        return;
                    }
                    if (alternate) {
                        break;
                    }
                }
                // Example with two children of margin 10 and forceScale 6: areaSum is 600, inner ≈
                // sqrt(200) + 5.4 ≈ 19.5, optimal ≈ 13.8, outer ≈ 19.8, and the stored radius ≈
                // 17.8. An empty group gets 0.9·forceScale.
                double innerRadius = Math.sqrt(areaSum / (list.size() + 1)) + (forceScale * 0.9d);
                // This equals innerRadius · √n / 2 for n children.
                double optimalInnerRadius = Math.sqrt(innerRadius * innerRadius * list.size()) * 0.5d;
                double outerRadius = optimalInnerRadius + forceScale;
                DefaultLayoutNode groupNode = graph.getLayoutNode(n);
                groupNode.setGroupRadius(outerRadius * 0.9d);
                // Half the widest of the three spans over the children's x, y and z values, each
                // widened by the child's margin, and never below 50.
                groupNode.setGroupExtent(Math.max(50.0d, Math.max(Math.max((maxX2 - minX2) / 2.0d, (maxY2 - minY2) / 2.0d), (maxZ2 - minZ2) / 2.0d)));
            }
            cell = cell.succ();
            if (alternate) {
                return;
            }
        }
    }
}
