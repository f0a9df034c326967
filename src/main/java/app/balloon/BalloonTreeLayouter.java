package app.balloon;

import app.canvas.AutoNodeLabelModel;
import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.canvas.EdgeOwner;
import app.canvas.NodeLabel;
import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.AbstractLayouter;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.NodeSetHelper;

import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Balloon tree layout. In each component the edges, taken undirected, form a tree breadth first
 * from the root (other edges are left as they are: a NonTreeEdgeStage takes them out and routes
 * them); tree edges become straight. The root comes by the root node policy: 0 directed (the
 * first node without in-edges), 1 centre (least eccentricity), 2 weighted centre (fewest nodes in
 * its largest branch); it keeps its place.
 * <p>
 * A node's children lie on a circle round it: the root's over the preferred root wedge, the
 * others' over the preferred child wedge centred on the direction away from the node's parent.
 * Each child gets a share of the wedge in proportion to the radius of the disc round its subtree,
 * and sits at the middle of its share. The circle's radius is at least the minimal edge length
 * (centre to centre) and, unless overlaps are allowed, large enough that the children's discs
 * keep apart from each other and that each child's subtree keeps clear of the node by its reach:
 * how far its boxes reach back along the line to the node, worked out from its children's angles,
 * distances and own reach (a subtree lies inside its disc and behind its reach). The discs and
 * reaches are enlarged by 1 + (0.9 - compactness factor) for this, so a larger compactness factor
 * gives a tighter drawing. Interleaved mode 1
 * puts every second child (the second, fourth, ...) one largest disc diameter farther out, so only
 * neighbours on the same circle need to keep apart.
 * <p>
 * From-sketch mode orders the children by their angle in the current drawing, and an only child
 * keeps its angle (inside the wedge) unless chains are straightened, which puts it on the line
 * from its parent. Selection only (on a DiagramController) moves only the selected nodes.
 * <p>
 * Labels (on a DiagramController): node labels widen their node's disc while node labels or their
 * current positions are considered; node labeling policy 1 (ray-like) points the auto-model
 * labels of each leaf away from its parent, 2 (horizontal) puts auto-model labels right of their
 * node. Integrated edge labeling keeps the gap between a parent's and a child's box at least as
 * wide as their edge's widest label.
 */
public class BalloonTreeLayouter extends AbstractLayouter {
    private byte rootNodePolicy;
    private int preferredChildWedge = 340;
    private int preferredRootWedge = 360;
    private int minimalEdgeLength = 40;
    private double compactnessFactor = 0.5;
    private boolean allowOverlaps;
    private boolean fromSketchMode;
    private boolean integratedEdgeLabeling;
    private boolean chainStraighteningMode;
    private byte interleavedMode;
    private boolean considerNodeLabels;
    private boolean considerCurrentLabelPositions;
    private byte nodeLabelingPolicy;
    private boolean selectedOnly;
    /**
     * Optional; when null, layout calls place directly.
     */
    private LayoutStage stage;

    /** Per node: its children, and each child's angle against the wedge's middle and its distance. */
    private final Map<Node, List<Node>> children = new HashMap<>();
    private final Map<Node, Double> angle = new HashMap<>();
    private final Map<Node, Double> distance = new HashMap<>();
    private final Map<Node, Double> discRadius = new HashMap<>();
    /** Per node: how far its subtree reaches from its centre back towards its parent. */
    private final Map<Node, Double> reach = new HashMap<>();
    private final Map<Node, Node> parents = new HashMap<>();

    public int getPreferredChildWedge() {
        return preferredChildWedge;
    }

    public void setPreferredChildWedge(int degrees) {
        preferredChildWedge = degrees;
    }

    public int getPreferredRootWedge() {
        return preferredRootWedge;
    }

    public void setPreferredRootWedge(int degrees) {
        preferredRootWedge = degrees;
    }

    public int getMinimalEdgeLength() {
        return minimalEdgeLength;
    }

    public void setMinimalEdgeLength(int length) {
        minimalEdgeLength = length;
    }

    public double getCompactnessFactor() {
        return compactnessFactor;
    }

    public void setCompactnessFactor(double factor) {
        compactnessFactor = factor;
    }

    public boolean isAllowOverlaps() {
        return allowOverlaps;
    }

    public void setAllowOverlaps(boolean allow) {
        allowOverlaps = allow;
    }

    public boolean isFromSketchMode() {
        return fromSketchMode;
    }

    public void setFromSketchMode(boolean fromSketch) {
        fromSketchMode = fromSketch;
    }

    public byte getInterleavedMode() {
        return interleavedMode;
    }

    public void setInterleavedMode(byte mode) {
        interleavedMode = mode;
    }

    public boolean isChainStraighteningMode() {
        return chainStraighteningMode;
    }

    public void setChainStraighteningMode(boolean straighten) {
        chainStraighteningMode = straighten;
    }

    /**
     * 0 directed, 1 centre; any other value behaves as 2, the weighted centre.
     */
    public void setRootNodePolicy(byte policy) {
        rootNodePolicy = policy;
    }

    public void setIntegratedEdgeLabeling(boolean integrated) {
        integratedEdgeLabeling = integrated;
    }

    public void setConsiderNodeLabels(boolean consider) {
        considerNodeLabels = consider;
    }

    public void setConsiderCurrentLabelPositions(boolean consider) {
        considerCurrentLabelPositions = consider;
    }

    /** 1 ray-like, 2 horizontal; anything else places no node label. */
    public void setNodeLabelingPolicy(byte policy) {
        nodeLabelingPolicy = policy;
    }

    public void setSelectedOnly(boolean selectedOnly) {
        this.selectedOnly = selectedOnly;
    }

    /** Runs the layout through the stage, which runs the placement as its core. */
    public void appendStage(LayoutStage stage) {
        // The stage runs the placement as its core, so the stage's own work wraps place.
        stage.setCoreLayouter(new CoreLayouter() {
            public boolean canLayout(LayoutGraph graph) {
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                place(graph);
            }
        });
        this.stage = stage;
    }

    @Override
    public void layout(LayoutGraph graph) {
        NodeSetHelper others = new NodeSetHelper(graph);
        // Unselected nodes are hidden, so the placement sees only selected ones, and then
        // restored.
        if (selectedOnly && graph instanceof DiagramController) {
            for (Node node : new NodeList(graph.nodes()).toArray()) {
                if (!((DiagramController) graph).isSelected(node)) others.hide(node);
            }
        }
        if (stage != null) stage.doLayout(graph); else place(graph);
        others.restore();
    }

    private void place(LayoutGraph graph) {
        Map<Node, Boolean> seen = new HashMap<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (seen.containsKey(nc.node())) continue;
            List<Node> component = breadthFirst(nc.node(), seen);
            Node root = chooseRoot(component);
            List<Node> order = buildTree(graph, root);
            // Children before parents, in reverse breadth-first order, so each child's disc radius
            // and reach exist when its parent is arranged.
            for (int i = order.size() - 1; i >= 0; i--) arrange(graph, order.get(i), root);
            double rootAngle = 0;
            List<Node> rootChildren = children.get(root);
            // Turns the whole component so the root's first child keeps its drawn direction:
            // rootAngle plus that child's angle equals its sketch angle.
            if (fromSketchMode && !rootChildren.isEmpty()) rootAngle = sketchAngle(graph, root, rootChildren.get(0)) - angle.get(rootChildren.get(0));
            Map<Node, Double> away = new HashMap<>();
            // The root keeps its place. Nodes are placed in breadth-first order, so a parent is
            // placed before its children.
            away.put(root, rootAngle);
            for (Node node : order) {
                for (Node child : children.get(node)) {
                    // A child's angle is relative to the direction from its parent's parent to its
                    // parent; adding gives the absolute direction.
                    double direction = away.get(node) + angle.get(child);
                    away.put(child, direction);
                    graph.setPosition(child, graph.getCenterX(node) + distance.get(child) * Math.cos(direction),
                            graph.getCenterY(node) + distance.get(child) * Math.sin(direction));
                }
            }
            for (Node node : component) {
                // Clears the bends of every out-edge of the component, non-tree edges included.
                for (EdgeCursor ec = node.outEdges(); ec.ok(); ec.next()) graph.getBends(ec.edge()).clear();
            }
            if (graph instanceof DiagramController) placeNodeLabels((DiagramController) graph, order, away);
            // Cleared so the next component starts with empty maps.
            children.clear();
            parents.clear();
            angle.clear();
            distance.clear();
            discRadius.clear();
            reach.clear();
        }
    }

    /**
     * The seen map is shared across calls: place uses it to visit each component once, and
     * largestBranch pre-marks a node to cut there.
     */
    private static List<Node> breadthFirst(Node start, Map<Node, Boolean> seen) {
        List<Node> order = new ArrayList<>();
        ArrayDeque<Node> queue = new ArrayDeque<>(List.of(start));
        seen.put(start, true);
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            order.add(node);
            for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
                Node other = ec.edge().opposite(node);
                // Marked when queued, so cycles and multi-edges queue a node once.
                if (seen.putIfAbsent(other, true) == null) queue.add(other);
            }
        }
        return order;
    }

    private Node chooseRoot(List<Node> component) {
        if (rootNodePolicy == 0) {
            // The first node in breadth-first order without in-edges; if every node has one, the
            // first node.
            for (Node node : component) if (node.inDegree() == 0) return node;
            return component.get(0);
        }
        Node best = component.get(0);
        int bestValue = Integer.MAX_VALUE;
        for (Node node : component) {
            // A breadth-first search for each node, so root choice takes time quadratic in the
            // component size.
            int value = rootNodePolicy == 1 ? eccentricity(node) : largestBranch(node);
            // Strict comparison: a tie keeps the earliest node in breadth-first order.
            if (value < bestValue) {
                bestValue = value;
                best = node;
            }
        }
        return best;
    }

    /** The number of steps to the farthest node. */
    private static int eccentricity(Node node) {
        Map<Node, Integer> steps = new HashMap<>(Map.of(node, 0));
        ArrayDeque<Node> queue = new ArrayDeque<>(List.of(node));
        int farthest = 0;
        while (!queue.isEmpty()) {
            Node current = queue.poll();
            // Breadth first pops nodes in non-decreasing steps, so the last one popped is the
            // farthest.
            farthest = steps.get(current);
            for (EdgeCursor ec = current.edges(); ec.ok(); ec.next()) {
                Node other = ec.edge().opposite(current);
                if (steps.putIfAbsent(other, farthest + 1) == null) queue.add(other);
            }
        }
        return farthest;
    }

    /** The number of nodes in the largest part left when the node is taken out. */
    private static int largestBranch(Node node) {
        int largest = 0;
        // The node is pre-marked so each search stays inside one branch. Each neighbour not yet
        // reached starts a new branch.
        Map<Node, Boolean> seen = new HashMap<>(Map.of(node, true));
        for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
            Node other = ec.edge().opposite(node);
            if (!seen.containsKey(other)) largest = Math.max(largest, breadthFirst(other, seen).size());
        }
        return largest;
    }

    /** Fills in the children breadth first from the root; gives the nodes in that order. */
    private List<Node> buildTree(LayoutGraph graph, Node root) {
        List<Node> order = new ArrayList<>(List.of(root));
        // The root is its own parent, so no neighbour claims it as a child.
        parents.put(root, root);
        for (int i = 0; i < order.size(); i++) {
            Node node = order.get(i);
            List<Node> kids = new ArrayList<>();
            for (EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
                Node other = ec.edge().opposite(node);
                // The first node to reach a neighbour becomes its parent; edges to nodes already
                // claimed are not tree edges.
                if (parents.putIfAbsent(other, node) == null) kids.add(other);
            }
            if (fromSketchMode) {
                double away = node == root ? 0 : sketchAngle(graph, parents.get(node), node);
                // Sorted by drawn angle against the direction from the parent, in (-pi, pi]. The
                // root measures from angle 0.
                kids.sort(Comparator.comparingDouble(kid -> relative(sketchAngle(graph, node, kid) - away)));
            }
            children.put(node, kids);
            order.addAll(kids);
        }
        return order;
    }

    private static double sketchAngle(LayoutGraph graph, Node from, Node to) {
        return Math.atan2(graph.getCenterY(to) - graph.getCenterY(from), graph.getCenterX(to) - graph.getCenterX(from));
    }

    /** The angle in (-pi, pi]. */
    private static double relative(double angle) {
        while (angle > Math.PI) angle -= 2 * Math.PI;
        while (angle <= -Math.PI) angle += 2 * Math.PI;
        return angle;
    }

    /** Sets the angles and distances of the node's children, and the node's disc radius. */
    private void arrange(LayoutGraph graph, Node node, Node root) {
        List<Node> kids = children.get(node);
        double own = ownRadius(graph, node);
        double wedge = Math.toRadians(node == root ? preferredRootWedge : preferredChildWedge);
        // Compactness factor 0.5 gives 1.4, and 0.9 gives 1. Above 0.9 the discs shrink.
        double enlarge = 1 + (0.9 - compactnessFactor);
        double total = 0;
        double largest = 0;
        for (Node kid : kids) {
            total += discRadius.get(kid);
            largest = Math.max(largest, discRadius.get(kid));
        }
        double start = -wedge / 2;
        for (Node kid : kids) {
            // With a 360 degree wedge and disc radii 10 and 30, the shares are 90 and 270 degrees,
            // centred at -135 and 45. Zero radii share equally.
            double share = total > 0 ? wedge * discRadius.get(kid) / total : wedge / kids.size();
            angle.put(kid, start + share / 2);
            start += share;
        }
        // An only child keeps its drawn angle, clamped into the wedge.
        if (kids.size() == 1 && fromSketchMode && !chainStraighteningMode && node != root) {
            double kept = relative(sketchAngle(graph, node, kids.get(0)) - sketchAngle(graph, parents.get(node), node));
            angle.put(kids.get(0), Math.max(-wedge / 2, Math.min(wedge / 2, kept)));
        }
        // One largest disc diameter, enlarged; 0 when not interleaved.
        double outer = interleavedMode == 1 ? 2 * largest * enlarge : 0;
        double d = minimalEdgeLength;
        for (Node kid : kids) {
            double label = integratedEdgeLabeling ? widestLabel(graph, node, kid) : 0;
            // The gap between the two boxes, measured as own radii, holds the widest edge label.
            if (label > 0) d = Math.max(d, own + ownRadius(graph, kid) + label);
            // Keeps the child's subtree, behind its reach, clear of this node's disc.
            if (!allowOverlaps) d = Math.max(d, own + reach.get(kid) * enlarge);
        }
        int rings = interleavedMode == 1 ? 2 : 1;
        // Ring 0 holds the first, third and later odd-numbered children; ring 1 holds the rest.
        // Ring 1 lies outer farther out, so its need is reduced by outer. Skipped entirely when
        // overlaps are allowed.
        for (int ring = 0; ring < rings && !allowOverlaps; ring++) {
            List<Node> onRing = new ArrayList<>();
            for (int i = ring; i < kids.size(); i += rings) onRing.add(kids.get(i));
            for (int i = 0; onRing.size() > 1 && i < onRing.size(); i++) {
                // neighbours on the circle, the last and the first too: their chord must hold both discs
                Node kid = onRing.get(i);
                Node next = onRing.get((i + 1) % onRing.size());
                double gap = angle.get(next) - angle.get(kid);
                // The last-to-first pair wraps across the back of the circle.
                if (gap <= 0) gap += 2 * Math.PI;
                // The chord at radius d spans 2·d·sin(gap/2). Two radius-10 discs enlarged by 1.4
                // at a 90 degree gap need d ≥ 28 / 1.414 ≈ 19.8.
                double needed = (discRadius.get(kid) + discRadius.get(next)) * enlarge / (2 * Math.sin(gap / 2));
                d = Math.max(d, needed - ring * outer);
            }
        }
        double radius = own;
        double back = own;
        for (int i = 0; i < kids.size(); i++) {
            Node kid = kids.get(i);
            // Odd indices, the second and fourth, go outer farther out.
            distance.put(kid, d + (i % 2 == 1 ? outer : 0));
            // The disc covers the node's own radius and every child's disc.
            radius = Math.max(radius, distance.get(kid) + discRadius.get(kid));
            // -distance·cos(angle) is how far the child's centre lies behind this node. support
            // adds its subtree's extent that way. The angle between the two back directions is
            // |angle|.
            back = Math.max(back, -distance.get(kid) * Math.cos(angle.get(kid)) + support(kid, Math.abs(relative(angle.get(kid)))));
        }
        discRadius.put(node, radius);
        reach.put(node, back);
    }

    /**
     * How far the node's subtree reaches from its centre in a direction at the given angle (0..pi)
     * from the direction back to its parent: the farthest point, that way, of its disc cut off at
     * its reach.
     */
    private double support(Node node, double angle) {
        double r = discRadius.get(node);
        // The reach is capped at the disc radius.
        double b = Math.min(reach.get(node), r);
        // Example: r 10 and b 6 give 6 at angle 0 and 9.2 at 30 degrees. From acos(0.6) ≈ 53
        // degrees on, the full 10.
        if (angle >= Math.acos(b / r)) return r;
        return b * Math.cos(angle) + Math.sqrt(r * r - b * b) * Math.sin(angle);
    }

    /** Half the node's diagonal; with its labels considered, the farthest corner of its label boxes too. */
    private double ownRadius(LayoutGraph graph, Node node) {
        // A 30 × 40 node gives 25.
        double radius = Math.hypot(graph.getWidth(node), graph.getHeight(node)) / 2;
        if (!(graph instanceof DiagramController) || !(considerNodeLabels || considerCurrentLabelPositions)) return radius;
        DiagramNode realizer = ((DiagramController) graph).getRealizer(node);
        for (int i = 0; i < realizer.labelCount(); i++) {
            Rectangle2D box = realizer.getLabelBounds(i);
            if (considerCurrentLabelPositions) {
                // Current positions: the farthest label corner from the node's centre.
                double dx = Math.max(Math.abs(box.getMinX() - realizer.getCenterX()), Math.abs(box.getMaxX() - realizer.getCenterX()));
                double dy = Math.max(Math.abs(box.getMinY() - realizer.getCenterY()), Math.abs(box.getMaxY() - realizer.getCenterY()));
                radius = Math.max(radius, Math.hypot(dx, dy));
            } else {
                // Otherwise the label may go anywhere: the half diagonal plus the label's diagonal
                // plus 2.
                radius = Math.max(radius, Math.hypot(graph.getWidth(node), graph.getHeight(node)) / 2 + Math.hypot(box.getWidth(), box.getHeight()) + 2);
            }
        }
        return radius;
    }

    /** The widest label of the edges between the two nodes. */
    private static double widestLabel(LayoutGraph graph, Node a, Node b) {
        double widest = 0;
        if (!(graph instanceof DiagramController)) return 0;
        for (EdgeCursor ec = a.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            // Every edge between the two nodes counts, in either direction.
            if (edge.opposite(a) != b) continue;
            EdgeOwner owner = ((DiagramController) graph).getRealizer(edge);
            for (int i = 0; owner != null && i < owner.labelCount(); i++) widest = Math.max(widest, owner.getLabel(i).getBounds().getWidth());
        }
        return widest;
    }

    private void placeNodeLabels(DiagramController graph, List<Node> order, Map<Node, Double> away) {
        // Only while node labels are considered. Policy 2 applies to every node; policy 1 only to
        // leaves.
        if (!considerNodeLabels || (nodeLabelingPolicy != 1 && nodeLabelingPolicy != 2)) return;
        for (Node node : order) {
            // The root is never a leaf, even when it has no children.
            boolean leaf = children.get(node).isEmpty() && node != order.get(0);
            DiagramNode realizer = graph.getRealizer(node);
            for (int i = 0; i < realizer.labelCount(); i++) {
                NodeLabel label = realizer.getLabelAt(i);
                if (!(label.getLabelModel() instanceof AutoNodeLabelModel)) continue;
                if (nodeLabelingPolicy == 2) {
                    label.setLabelModel(label.getLabelModel(), new DiagramPoint(1, 0));
                } else if (leaf) {
                    // The unit vector of the leaf's direction away from its parent.
                    label.setLabelModel(label.getLabelModel(), new DiagramPoint(Math.cos(away.get(node)), Math.sin(away.get(node))));
                }
            }
        }
    }
}
