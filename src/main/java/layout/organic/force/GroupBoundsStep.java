package layout.organic.force;

import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;

/**
 * Fills the shared context with the group index and descendant list, marks group and nested nodes
 * on their layout nodes, and sizes every unselected group from its direct children.
 */
final class GroupBoundsStep implements LayoutCallback {
    private final LayoutContext context;

    GroupBoundsStep(LayoutContext context) {
        this.context = context;
    }

    public void apply(LayoutState state, DefaultLayoutGraph graph) {
        boolean f = Flags.alternate;
        // Both context fields are cleared first, so a graph without groups leaves them null
        // instead of keeping the previous run's index.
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
                if (f) {
                    break;
                }
                if (LayoutContext.getGraph(this.context).isGroupNode(node)) {
                    control.setGroupNode(true);
                }
                // Children of the root get no parent link. Only nodes inside a group point at that
                // group's layout node.
                if (LayoutContext.getGraph(this.context).getParentNode(node) != LayoutContext.getGraph(this.context).getRoot()) {
                    control.setParentNode(graph.getLayoutNode(LayoutContext.getGraph(this.context).getParentNode(node)));
                }
                nodes.advance();
                if (f) {
                    break;
                }
            } else {
                break;
            }
        }
        LayoutContext.setNodeSet(this.context, LayoutContext.getGraph(this.context).getDescendants(LayoutContext.getGraph(this.context).getRoot()));
        // Mean of epsilon and maximum displacement, e.g. 2 and 10 give 6.
        double forceScale = (state.getEpsilon() * 0.5d) + (state.getMaxDisplacement() * 0.5d);
        ListNode nodes2 = LayoutContext.getNodeSet(this.context).firstCell();
        while (true) {
            if (nodes2 == null) {
                return;
            }
            Node n = (Node) nodes2.getData();
            if (LayoutContext.getGraph(this.context).isGroupNode(n) && !graph.getLayoutNode(n).isSelected()) {
                double gn = 0.0d;
                NodeList list = LayoutContext.getGraph(this.context).getChildren(n);
                // Bounds start inverted so the first child sets them. With no children every span
                // is negative infinity, and the extent falls back to 50.
                double minX2 = Double.MAX_VALUE;
                double minY2 = Double.MAX_VALUE;
                double minZ2 = Double.MAX_VALUE;
                double maxX2 = -1.7976931348623157E308d;
                double maxY2 = -1.7976931348623157E308d;
                double maxZ2 = -1.7976931348623157E308d;
                ListNode nodes3 = list.lastCell();
                while (true) {
                    if (nodes3 == null) {
                        break;
                    }
                    LayoutNode ln = graph.getLayoutNode((Node) nodes3.getData());
                    double rg = ln.getMargin();
                    // Sum of 3·margin² over the children.
                    gn += rg * rg * 3.0d;
                    double dx = ln.getX();
                    double dy = ln.getY();
                    double dz = ln.getZ();
                    double borderX = ln.getMargin();
                    minX2 = Math.min(minX2, dx - borderX);
                    maxX2 = Math.max(maxX2, dx + borderX);
                    minY2 = Math.min(minY2, dy - borderX);
                    maxY2 = Math.max(maxY2, dy + borderX);
                    minZ2 = Math.min(minZ2, dz - borderX);
                    maxZ2 = Math.max(maxZ2, dz + borderX);
                    nodes3 = nodes3.pred();
                    if (f) {
                        return;
                    }
                    if (f) {
                        break;
                    }
                }
                // Example with two children of margin 10 and forceScale 6: gn is 600, inner ≈
                // sqrt(200) + 5.4 ≈ 19.5, optimal ≈ 13.8, outer ≈ 19.8, and the stored radius ≈
                // 17.8. An empty group gets 0.9·forceScale.
                double innerRadius = Math.sqrt(gn / (list.size() + 1)) + (forceScale * 0.9d);
                double optimalInnerRadius = Math.sqrt(innerRadius * innerRadius * list.size()) * 0.5d;
                double outerRadius = optimalInnerRadius + forceScale;
                DefaultLayoutNode control2 = graph.getLayoutNode(n);
                control2.setGroupRadius(outerRadius * 0.9d);
                // Half the widest of the three spans over child width, height and weight values,
                // each widened by the child's margin, and never below 50.
                control2.setGroupExtent(Math.max(50.0d, Math.max(Math.max((maxX2 - minX2) / 2.0d, (maxY2 - minY2) / 2.0d), (maxZ2 - minZ2) / 2.0d)));
            }
            nodes2 = nodes2.succ();
            if (f) {
                return;
            }
        }
    }
}
