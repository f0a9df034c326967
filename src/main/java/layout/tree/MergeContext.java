package layout.tree;

import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.AbstractLayouter;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.layout.PathBuilder;
import diagram.algo.TreeAlgorithms;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lays out a directed tree with each child row below its parent. Each node's placer (a
 * PortHandler under PLACER_KEY; default PortConstraintLayouter for leaves, a row placer for the
 * rest) makes its subtree's group bottom up, and its LayoutStyle (under STYLE_KEY; default
 * DEFAULT_STYLE) places it against its children. Children go by the sketch's x order. Each edge
 * leaves the parent on its source side (default: the side facing the child's subtree) and enters
 * the child on its target side (default: the side facing the parent), half the spacing straight
 * out of each, joined by the fewest axis-parallel pieces that pass no node: through the free
 * space between the parent and its row, beside the column, round the child's subtree.
 */
public class MergeContext extends AbstractLayouter {
    public static final Object PLACER_KEY = "layout.tree.MergeContext.PLACER_KEY";
    public static final Object STYLE_KEY = "layout.tree.MergeContext.STYLE_KEY";
    /** Port sides, as BendStyle gives them. */
    private static final byte NORTH = 1;
    private static final byte SOUTH = 2;
    private static final byte EAST = 4;
    private static final byte WEST = 8;

    /**
     * This is the gap between placed groups and the length edges run straight out of ports; half
     * of it offsets the routing lines.
     */
    private double spacing = 10;
    /**
     * Set at the start of each run and disposed at its end, so getStyle works only during a run.
     */
    private NodeMap styles;

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    LayoutStyle getStyle(Node node) {
        return (LayoutStyle) styles.get(node);
    }

    @Override
    public void layout(LayoutGraph graph) {
        // Checked before anything changes, so a non-tree leaves the graph untouched.
        if (!TreeAlgorithms.isTree(graph)) {
            throw new LayoutException("Graph is not a tree");
        }
        // Restored in finally, so the caller's port providers come back even when sorting or
        // placing throws.
        PortConstraintStage ports = new PortConstraintStage(graph);
        try {
            // Sorting reads centre x before any node moves, so the child order is the input
            // sketch's.
            new NodeChainSorter(graph).sort(graph);
            place(graph);
        } finally {
            ports.restore();
        }
    }

    private void place(LayoutGraph graph) {
        DataSource placerData = graph.getDataProvider(PLACER_KEY);
        DataSource styleData = graph.getDataProvider(STYLE_KEY);
        NodeMap placers = graph.createNodeMap();
        NodeMap shapes = graph.createNodeMap();
        NodeMap data = graph.createNodeMap();
        styles = graph.createNodeMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            Object placer = placerData == null ? null : placerData.get(node);
            Object style = styleData == null ? null : styleData.get(node);
            // A supplied placer wins but must be a PortHandler, because of the cast below.
            // Otherwise leaves get PortConstraintLayouter and inner nodes a row placer.
            placers.set(node, placer != null ? placer : node.outDegree() == 0 ? new PortConstraintLayouter() : new RowPlacer(this, 0));
            styles.set(node, style != null ? style : LayoutStyle.DEFAULT_STYLE);
        }
        List<GraphModification> modifications = new ArrayList<>();
        // Runs only after every placer and style is set, because a modification may change those
        // maps. Every modification is applied before any group is built.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            GraphModification modification = ((PortHandler) placers.get(nc.node())).createModification(this, graph, nc.node());
            if (modification != null) {
                modification.apply(placers, styles, data);
                modifications.add(modification);
            }
        }
        // Read after PortConstraintStage's swap, so an any-side target constraint reads as north
        // here when a provider exists.
        DataSource targetConstraints = graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
        List<Node> order = new ArrayList<>();
        // Post order, so each child's group is in shapes before its parent's placer asks for it.
        collect(new RootedTree(graph).getRoot(), order);
        for (Node node : order) {
            // The node's own group goes in first; the placer then replaces it with the whole
            // subtree's group.
            shapes.set(node, new NodeGroup(graph, node));
            shapes.set(node, ((PortHandler) placers.get(node)).createGroup(shapes, targetConstraints, graph, node, (byte) 0));
        }
        // Boxes are taken only after all placing, once positions are final.
        List<Rectangle2D> boxes = new ArrayList<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) boxes.add(box(graph, nc.node()));
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            // The target is the child, so its group is the subtree the edge enters.
            route(graph, ec.edge(), (NodeGroup) shapes.get(ec.edge().target()), boxes);
        }
        // The last applied is reverted first, so each revert sees the graph as its apply left it.
        for (int i = modifications.size() - 1; i >= 0; i--) {
            modifications.get(i).revert();
        }
        graph.disposeNodeMap(placers);
        graph.disposeNodeMap(shapes);
        graph.disposeNodeMap(data);
        graph.disposeNodeMap(styles);
    }

    /** The subtree's nodes, children before their parent. */
    private static void collect(Node node, List<Node> order) {
        // The recursion goes as deep as the tree is high.
        for (NodeCursor nc = node.successors(); nc.ok(); nc.next()) {
            collect(nc.node(), order);
        }
        order.add(node);
    }

    private static Rectangle2D box(LayoutGraph graph, Node node) {
        return new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
    }

    /**
     * Routes the edge: out of the parent's source side and into the child's target side, half the
     * spacing straight out of each; between them the candidate with the fewest pieces through node
     * boxes, then the fewest bends, then the shortest, over lines half the spacing off the parent,
     * the child and the child's subtree (shape).
     */
    private void route(LayoutGraph graph, Edge edge, NodeGroup shape, List<Rectangle2D> boxes) {
        Rectangle2D parent = box(graph, edge.source());
        Rectangle2D child = box(graph, edge.target());
        Rectangle2D subtree = shape.box;
        // The subtree is tested below the parent, then above, then to the right; any other case,
        // including overlap, counts as WEST.
        byte facing = subtree.getMinY() >= parent.getMaxY() ? SOUTH : subtree.getMaxY() <= parent.getMinY() ? NORTH
                : subtree.getMinX() >= parent.getMaxX() ? EAST : WEST;
        // The opposite side, so the child's default entry faces the parent.
        byte back = facing == SOUTH ? NORTH : facing == NORTH ? SOUTH : facing == EAST ? WEST : EAST;
        byte sourceSide = side(BendStyle.getSourceConstraint(graph, edge), facing);
        byte targetSide = side(BendStyle.getTargetConstraint(graph, edge), back);
        DiagramPoint from = port(parent, sourceSide, 0);
        DiagramPoint to = port(child, targetSide, 0);
        DiagramPoint out = port(parent, sourceSide, spacing / 2);
        DiagramPoint in = port(child, targetSide, spacing / 2);
        double h = spacing / 2;
        // Candidate x and y values for the middle pieces: the port stubs, and lines half the
        // spacing off the parent, the child and the subtree.
        double[] xs = {out.x, in.x, parent.getMinX() - h, parent.getMaxX() + h, parent.getMinX() + h, child.getMinX() - h,
                child.getMaxX() + h, subtree.getMinX() - h, subtree.getMaxX() + h};
        double[] ys = {out.y, in.y, parent.getMinY() - h, parent.getMaxY() + h, child.getMinY() - h, child.getMaxY() + h,
                subtree.getMinY() - h, subtree.getMaxY() + h};
        // Only boxes within spacing of the parent and the subtree are scored; score never counts
        // boxes outside this margin.
        Rectangle2D area = parent.createUnion(subtree);
        area.setRect(area.getX() - spacing, area.getY() - spacing, area.getWidth() + 2 * spacing, area.getHeight() + 2 * spacing);
        List<Rectangle2D> near = new ArrayList<>();
        for (Rectangle2D box : boxes) if (box.intersects(area)) near.add(box);
        List<DiagramPoint> best = null;
        double[] bestScore = null;
        // Stages go from fewest bends upward, and a later stage runs only while the best path
        // still crosses a box. Stage 0 always yields candidates, so best is never null after the
        // loop.
        for (int stage = 0; stage < 3 && (bestScore == null || bestScore[0] > 0); stage++) {
            for (List<DiagramPoint> middle : candidates(stage, out, in, xs, ys)) {
                List<DiagramPoint> path = new ArrayList<>(List.of(from, out));
                path.addAll(middle);
                path.addAll(List.of(in, to));
                path = simplify(path);
                double[] score = score(path, near);
                // The comparison is lexicographic: crossings, then bends, then length. A tie keeps
                // the earlier candidate.
                if (bestScore == null || Arrays.compare(score, bestScore) < 0) {
                    best = path;
                    bestScore = score;
                }
            }
        }
        PathBuilder builder = graph.getPathBuilder(edge);
        builder.clearPoints();
        // from and to are dropped here, since they are set as the source and target points.
        for (DiagramPoint bend : best.subList(1, best.size() - 1)) builder.appendPoint(bend.x, bend.y);
        graph.setSourcePoint(edge, from);
        graph.setTargetPoint(edge, to);
    }

    private static byte side(BendStyle style, byte absent) {
        // A missing or any-side constraint falls back to the computed side.
        return style == null || style.isAny() ? absent : style.getSide();
    }

    /** The middle of the box's side, moved out by d. */
    private static DiagramPoint port(Rectangle2D box, byte side, double d) {
        switch (side) {
            case NORTH: return new DiagramPoint(box.getCenterX(), box.getMinY() - d);
            case SOUTH: return new DiagramPoint(box.getCenterX(), box.getMaxY() + d);
            case EAST: return new DiagramPoint(box.getMaxX() + d, box.getCenterY());
            // WEST, and any other value, give the west side.
            default: return new DiagramPoint(box.getMinX() - d, box.getCenterY());
        }
    }

    /** The bends between out and in: stage 0 none or one, stage 1 two, stage 2 three or four. */
    private static List<List<DiagramPoint>> candidates(int stage, DiagramPoint out, DiagramPoint in, double[] xs, double[] ys) {
        List<List<DiagramPoint>> list = new ArrayList<>();
        if (stage == 0) {
            // One bend, at either corner of the L. When out and in already share a line, simplify
            // removes the bend.
            list.add(List.of(new DiagramPoint(in.x, out.y)));
            list.add(List.of(new DiagramPoint(out.x, in.y)));
        } else if (stage == 1) {
            // Two bends: across on a y line, or up and down on an x line.
            for (double y : ys) list.add(List.of(new DiagramPoint(out.x, y), new DiagramPoint(in.x, y)));
            for (double x : xs) list.add(List.of(new DiagramPoint(x, out.y), new DiagramPoint(x, in.y)));
        } else {
            for (double y : ys) {
                for (double x : xs) {
                    list.add(List.of(new DiagramPoint(out.x, y), new DiagramPoint(x, y), new DiagramPoint(x, in.y)));
                    list.add(List.of(new DiagramPoint(x, out.y), new DiagramPoint(x, y), new DiagramPoint(in.x, y)));
                    for (double y2 : ys) {
                        // With 9 xs and 8 ys, stage 2 yields 8 * 9 * (2 + 8) = 720 candidates.
                        list.add(List.of(new DiagramPoint(out.x, y), new DiagramPoint(x, y), new DiagramPoint(x, y2), new DiagramPoint(in.x, y2)));
                    }
                }
            }
        }
        return list;
    }

    /** The path without repeated points and without points in line with both neighbours. */
    private static List<DiagramPoint> simplify(List<DiagramPoint> points) {
        List<DiagramPoint> path = new ArrayList<>();
        for (DiagramPoint point : points) {
            // Exact equality on doubles, so only identical consecutive points are dropped.
            if (!path.isEmpty() && path.get(path.size() - 1).x == point.x && path.get(path.size() - 1).y == point.y) continue;
            if (path.size() >= 2) {
                DiagramPoint a = path.get(path.size() - 2);
                DiagramPoint b = path.get(path.size() - 1);
                // Only the last two kept points are checked, so a run of collinear points shrinks
                // one point at a time as it is added.
                if ((a.x == b.x && b.x == point.x) || (a.y == b.y && b.y == point.y)) path.remove(path.size() - 1);
            }
            path.add(point);
        }
        return path;
    }

    /** The pieces entering a node box, the bends, the length. */
    private static double[] score(List<DiagramPoint> path, List<Rectangle2D> boxes) {
        double crossings = 0;
        double length = 0;
        for (int i = 1; i < path.size(); i++) {
            DiagramPoint a = path.get(i - 1);
            DiagramPoint b = path.get(i);
            length += Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
            for (Rectangle2D box : boxes) {
                // The comparisons are strict, so a piece that runs along or ends on a box edge is
                // not counted. This keeps the stubs from and to, which start on their own node's
                // border, from counting their own node. Each crossing piece counts once per box.
                if (Math.max(a.x, b.x) > box.getMinX() && Math.min(a.x, b.x) < box.getMaxX()
                        && Math.max(a.y, b.y) > box.getMinY() && Math.min(a.y, b.y) < box.getMaxY()) crossings++;
            }
        }
        // The bends are the inner points, so a 4-point path scores 2.
        return new double[] {crossings, path.size() - 2, length};
    }
}
