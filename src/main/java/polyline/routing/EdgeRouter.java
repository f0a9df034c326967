package polyline.routing;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.Side;
import app.layout.grouping.NodeFamilyIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Routes edges orthogonally around nodes; nodes stay where they are. The plane is cut into cells
 * at the node boxes (and at the space kept round them, the margin); cells inside a node other than
 * the edge's ends are closed, group nodes open. Each edge's route is the cheapest chain of moves
 * between neighbouring cells from its source's box to its target's box: the moves' lengths, 10
 * for each turn, 1000 for each step into the kept space of a node other than a group or the
 * edge's ends (so a route keeps the margin from the nodes it passes where any other way exists),
 * and what the extensions charge (a turn in a node's kept space, steps in groups the edge doesn't
 * belong to, steps off its group's shared route). The search goes cheapest first by the cost so
 * far plus the least the rest can cost (the distance to the target's box and the turns still
 * needed), and stops once it reaches that box. Edges with a group id at one end
 * (EdgeDataKeys.SOURCE_GROUP_KEY, TARGET_GROUP_KEY) are routed together and share their common
 * part. Straight pieces lie in the range their cells leave; pieces side by side in a range are
 * spread evenly. Edges marked true under EXCLUDED_KEY keep their paths; in scope 2 only the edges
 * marked true under SELECTED_KEY are routed; without rerouting, edges that have bends keep them.
 */
public class EdgeRouter implements CoreLayouter {
    /** Edge data: true for edges the router leaves as they are. */
    public static final Object EXCLUDED_KEY = "polyline.routing.EdgeRouter.EXCLUDED_KEY";
    /** Edge data: true for the edges routed in scope 2. */
    public static final Object SELECTED_KEY = "polyline.routing.EdgeRouter.SELECTED_KEY";
    /**
     * Added once for each change of direction in a route.
     */
    private static final double TURN = 10;
    /**
     * Charged per step into a non-group node's margin that is not the edge's source or target, so
     * a detour up to 1000 longer is preferred.
     */
    private static final double KEPT_SPACE = 1000;

    private final RoutingOptions options = new RoutingOptions();
    private Routes routes = new Routes();
    private Settings partition;
    private byte scope;
    private boolean rerouting = true;
    private NodeFamilyIndex families;

    /** 0 routes every edge, 2 the edges marked under SELECTED_KEY. */
    public void setScope(byte scope) {
        this.scope = scope;
    }

    /** The key of the edges it routes: SELECTED_KEY in scope 2, else null (all edges). */
    public Object getScopeKey() {
        return scope == 2 ? SELECTED_KEY : null;
    }

    /** Whether edges that have bends are routed again (the default) or keep their paths. */
    public void setRerouting(boolean rerouting) {
        this.rerouting = rerouting;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    private boolean inScope(Edge edge, LayoutGraph graph) {
        DataSource selected = graph.getDataProvider(SELECTED_KEY);
        // In scope 2 without a SELECTED_KEY provider no edge is routed. Without rerouting, only
        // edges with no bends are routed.
        return (scope != 2 || selected != null && selected.getBool(edge)) && (rerouting || graph.getBends(edge).isEmpty());
    }

    public RoutingOptions getOptions() {
        return options;
    }

    Routes getChains() {
        return routes;
    }

    Routes getRoutes() {
        return routes;
    }

    public void doLayout(LayoutGraph graph) {
        // Fresh routes each run, so nothing is kept from the previous graph.
        routes = new Routes();
        LayoutContext context = new LayoutContext(graph, options);
        families = context.getFamilies();
        PolylineEdgeLayout grouping = new PolylineEdgeLayout();
        List<LayoutPenalty> extensions = List.of(new BendPenalty(), new GroupCrossingPenalty(), grouping);
        for (LayoutPenalty extension : extensions) {
            extension.setRouting(this);
            extension.onPrepare(context);
        }
        EdgeObstacleBuilder obstacles = new EdgeObstacleBuilder();
        partition = new Settings();
        obstacles.attach(context, partition);
        // Twice the margin plus 10: a margin of 5 gives 30.
        partition.build(graph, 2 * (options.getMargin() + 10));
        for (Annotated cell : partition.cells()) {
            List<Node> groups = new ArrayList<>();
            List<Node> nodes = new ArrayList<>();
            // Group nodes go to GROUP_NODES and all other nodes to the shared list.
            for (Node node : cell.inside) (context.getFamilies().isGroup(node) ? groups : nodes).add(node);
            cell.set(DataKeys.GROUP_NODES, groups);
            cell.set(DataKeys.SOURCES, nodes);
            // The same list object sits under SOURCES and TARGETS, so a change through one key
            // shows under the other.
            cell.set(DataKeys.TARGETS, nodes);
            obstacles.visitGroup(cell);
        }
        List<Edge> routed = new ArrayList<>();
        for (Edge edge : routingOrder(graph)) {
            if (options.isExcluded(edge, graph) || !inScope(edge, graph)) continue;
            // Added before the search so the extensions see it; it is taken out again when no
            // route is found.
            routed.add(edge);
            NodeContext config = new NodeContext(context, routes, edge, routed);
            for (LayoutPenalty extension : extensions) extension.updateCurrentGroup(config);
            for (LayoutPenalty extension : extensions) extension.onNodeStart(config);
            BendChain chain = search(config, extensions, grouping);
            if (chain == null) {
                // An edge without a route keeps its old path and gets no entry in routes.
                routed.remove(edge);
                continue;
            }
            place(routes.add(edge, chain), graph);
            for (LayoutPenalty extension : extensions) extension.routeEdges(config);
            for (LayoutPenalty extension : extensions) extension.processNode(config);
        }
        // Runs after every edge is routed, so pieces of all edges can share a model.
        spread();
        // A null edge marks the closing pass for the extensions.
        NodeContext closing = new NodeContext(context, routes, null, routed);
        for (LayoutPenalty extension : extensions) extension.onNodeStart(closing);
        for (RouteEntry entry : routes.all()) write(entry, graph);
        for (LayoutPenalty extension : extensions) extension.onFinish();
        obstacles.detach();
        context.getFamilies().dispose();
    }

    /** The edges, each group's edges in a row where the first of them stands. */
    private static List<Edge> routingOrder(LayoutGraph graph) {
        DataSource groups = graph.getDataProvider(RouterSupport.EDGE_GROUP_KEY);
        Map<Object, List<Edge>> rows = new LinkedHashMap<>();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Object group = groups == null ? null : groups.get(ec.edge());
            // The key is the group id, or the edge itself when it has none. The LinkedHashMap
            // keeps first-seen order: e1(g), e2, e3(g) become e1, e3, e2.
            rows.computeIfAbsent(group != null ? group : ec.edge(), g -> new ArrayList<>()).add(ec.edge());
        }
        List<Edge> order = new ArrayList<>();
        rows.values().forEach(order::addAll);
        return order;
    }

    /** A cell a route may enter: one that lies in no node but groups and the edge's ends. */
    private static boolean isOpen(Annotated cell, NodeContext config) {
        for (Object node : (List<?>) cell.get(DataKeys.SOURCES)) {
            // Only non-group nodes are in this list, so group nodes never close a cell.
            if (node != config.getSource() && node != config.getTarget()) return false;
        }
        return true;
    }

    /** Whether the cell lies in the kept space round a node other than a group and the edge's ends. */
    private boolean inKeptSpace(Annotated cell, NodeContext config) {
        for (Object node : (List<?>) cell.get(DataKeys.BEND_EDGES)) {
            if (node != config.getSource() && node != config.getTarget() && !families.isGroup((Node) node)) return true;
        }
        return false;
    }

    /**
     * The least the route from the candidate can still cost: the distance from its cell's centre to
     * the box, and a turn for each way it must still go other than the way it goes (two to reverse).
     */
    private static double remaining(Bend bend, Box box) {
        double x = bend.getCell().centerX();
        double y = bend.getCell().centerY();
        // The way the route must still go along x (null inside the box's x range); alongY is the
        // same for y.
        Side alongX = x < box.getX() ? Side.EAST : x > box.getX() + box.getWidth() ? Side.WEST : null;
        Side alongY = y < box.getY() ? Side.SOUTH : y > box.getY() + box.getHeight() ? Side.NORTH : null;
        // A start candidate counts one turn only when it must still go both along x and along y.
        int turns = alongX != null && alongY != null ? 1 : 0;
        if (bend.getPrevious() != null) {
            Side side = bend.getSide();
            if (alongX == null && alongY == null) turns = 0;
            else if (side.opposite() == alongX || side.opposite() == alongY) turns = 2;
            else if (side != alongX && side != alongY) turns = 1;
        }
        // The distance from the centre to the box along each axis. A centre at (0, 0) with the box
        // spanning x 30..50 and y -10..10 gives 30 + 0.
        return Math.max(0, Math.max(box.getX() - x, x - box.getX() - box.getWidth()))
                + Math.max(0, Math.max(box.getY() - y, y - box.getY() - box.getHeight())) + turns * TURN;
    }

    /** The cheapest chain of candidates from a start cell (or a shared bend) to an end cell, or null. */
    private BendChain search(NodeContext config, List<LayoutPenalty> extensions, PolylineEdgeLayout grouping) {
        Box target = config.getTargetData().getBounds();
        // cost so far plus a bound on the rest: the distance from the cell's centre to the target's
        // box and the turns it takes to get there; on a tie the candidate farther on first
        PriorityQueue<Queued> queue = new PriorityQueue<>(Comparator.comparingDouble(Queued::bound).thenComparingDouble(q -> -q.bend.getCost()));
        for (Annotated cell : partition.cells()) {
            if (!config.isStartCell(cell)) continue;
            // Each start cell is queued once per side at cost 0, so its first move may go any way.
            for (Side side : Side.values()) queue.add(new Queued(new Bend(cell, side, null, null, config.getSource()), target));
        }
        List<Object> shared = new ArrayList<>();
        grouping.addGroupSegments(shared);
        // Shared bends of the edge's group enter with the costs they already carry.
        for (Object bend : shared) queue.add(new Queued((Bend) bend, target));
        // per cell and side: settled, and the least cost queued
        boolean[] settled = new boolean[partition.size() * 4];
        double[] least = new double[settled.length];
        Arrays.fill(least, Double.MAX_VALUE);
        while (!queue.isEmpty()) {
            Bend current = queue.poll().bend;
            int state = partition.index(current.getCell()) * 4 + slot(current.getSide());
            // A bend marked by any search, or a state already settled, is passed over.
            if (current.isMarked() || settled[state]) continue;
            settled[state] = true;
            current.setMarked(true);
            // The search stops at the first end cell taken from the queue.
            if (config.isEndCell(current.getCell())) return chainOf(current);
            for (Side side : Side.values()) {
                Annotated next = partition.neighbour(current.getCell(), side);
                // A start candidate has no previous, so its first move never counts as a turn.
                boolean turn = current.getPrevious() != null && side != current.getSide();
                // Moves off the partition, into closed cells, or reversing after a first move are
                // not taken.
                if (next == null || !isOpen(next, config) || (turn && side == current.getSide().opposite())) continue;
                Span border = border(current.getCell(), side);
                Bend step = new Bend(next, side, border, current, config.isEndCell(next) ? config.getTarget() : null);
                // Kind 2 for a turn, 4 for a step into an end cell, 0 otherwise.
                byte kind = turn ? (byte) 2 : config.isEndCell(next) ? (byte) 4 : (byte) 0;
                Port port = new Port(kind, side, border, side.opposite(), border(next, side));
                int nextState = partition.index(next) * 4 + slot(side);
                if (settled[nextState]) continue;
                // The centre-to-centre distance, plus TURN for a turn and KEPT_SPACE for a step
                // into a node's margin.
                double cost = current.getCost() + Math.abs(next.centerX() - current.getCell().centerX())
                        + Math.abs(next.centerY() - current.getCell().centerY()) + (turn ? TURN : 0) + (inKeptSpace(next, config) ? KEPT_SPACE : 0);
                for (LayoutPenalty extension : extensions) {
                    // Each extension writes its charge into a fresh slot, which is added to the
                    // cost.
                    double[] ratios = {0};
                    extension.apply(current, next, new Span[] {border}, new Port[] {port}, ratios, new double[] {border.to - border.from});
                    cost += ratios[0];
                }
                // The cost is set first so getAdditionalCost sees the cost so far, then it is set
                // again with those charges added.
                step.setCost(cost);
                for (LayoutPenalty extension : extensions) cost += extension.getAdditionalCost(step);
                step.setCost(cost);
                // Queued only if cheaper than anything queued for that cell and side so far.
                if (cost >= least[nextState]) continue;
                least[nextState] = cost;
                queue.add(new Queued(step, target));
            }
        }
        return null;
    }

    /** The side as 0 to 3. */
    private static int slot(Side side) {
        // Horizontal adds 1 and a positive sign adds 2, so the four sides map to distinct values 0
        // to 3.
        return (side.isHorizontal() ? 1 : 0) + (side.sign() > 0 ? 2 : 0);
    }

    /** A queued candidate with its bound: its cost so far plus the least the rest can cost. */
    private static final class Queued {
        final Bend bend;
        final double bound;

        Queued(Bend bend, Box target) {
            this.bend = bend;
            this.bound = bend.getCost() + remaining(bend, target);
        }

        double bound() {
            return bound;
        }
    }

    private static BendChain chainOf(Bend last) {
        BendChain chain = new BendChain();
        // Prepends while walking back, so the chain runs from the start to the end.
        for (Bend b = last; b != null; b = b.getPrevious()) chain.add(0, b);
        return chain;
    }

    /** The side of the cell's box towards the given side, as a stretch. */
    private static Span border(Annotated cell, Side side) {
        Box b = cell.box;
        if (side.isHorizontal()) {
            // East and west sides are y stretches at the right or left x; north and south are x
            // stretches at the top or bottom y.
            return new Span(b.getY(), b.getY() + b.getHeight(), side == Side.EAST ? b.getX() + b.getWidth() : b.getX(), false);
        }
        return new Span(b.getX(), b.getX() + b.getWidth(), side == Side.SOUTH ? b.getY() + b.getHeight() : b.getY(), true);
    }

    /** Cuts the route into straight pieces (runs of moves towards one side), each in the middle of the range its cells leave. */
    private static void place(RouteEntry entry, LayoutGraph graph) {
        List<Bend> path = entry.path;
        entry.pieceOf = new int[path.size()];
        // Index 0 is the start candidate, so pieces begin at 1. A piece is a run i..j of moves
        // towards one side.
        for (int i = 1, j; i < path.size(); i = j + 1) {
            Side side = path.get(i).getSide();
            for (j = i; j + 1 < path.size() && path.get(j + 1).getSide() == side; j++) {
                entry.pieceOf[j + 1] = entry.pieces.size();
            }
            // pieceOf[0] stays 0.
            entry.pieceOf[i] = entry.pieces.size();
            List<LayoutNode> cells = new ArrayList<>();
            double low = -Double.MAX_VALUE;
            double high = Double.MAX_VALUE;
            // The range is the overlap of the cells from the one the run leaves to the last.
            // Ranges 0..40 and 10..60 give 10..40, with the line at 25.
            for (int c = i - 1; c <= j; c++) {
                Box b = path.get(c).getCell().box;
                Span range = side.isHorizontal() ? new Span(b.getY(), b.getY() + b.getHeight(), 0, false)
                        : new Span(b.getX(), b.getX() + b.getWidth(), 0, true);
                low = Math.max(low, range.from);
                high = Math.min(high, range.to);
                cells.add(new LayoutNode(entry.edge, c, side, range, null, null, path.get(c).getCell()));
            }
            Annotated from = path.get(i - 1).getCell();
            Annotated to = path.get(j).getCell();
            // The stretch is the span between the centres of the run's first and last cells.
            Span stretch = side.isHorizontal() ? new Span(Math.min(from.centerX(), to.centerX()), Math.max(from.centerX(), to.centerX()), 0, true)
                    : new Span(Math.min(from.centerY(), to.centerY()), Math.max(from.centerY(), to.centerY()), 0, false);
            PolylineSegment piece = new PolylineSegment(entry.edge, entry.pieces.size(), side, new Span(low, high, 0, !side.isHorizontal()),
                    new Span(low, high, (low + high) / 2, !side.isHorizontal()), stretch, cells);
            piece.setRouted(true);
            entry.pieces.add(piece);
        }
    }

    /** Puts pieces that lie side by side in overlapping ranges into models and spreads them. */
    private void spread() {
        List<PolylineSegment> pieces = new ArrayList<>();
        for (RouteEntry entry : routes.all()) pieces.addAll(entry.pieces);
        Map<PolylineSegment, ForceModel> models = new HashMap<>();
        Set<PortPair> merged = new HashSet<>();
        // Every piece starts alone in its own model.
        for (PolylineSegment piece : pieces) models.put(piece, single(piece));
        for (PolylineSegment a : pieces) {
            for (PolylineSegment b : pieces) {
                ForceModel ma = models.get(a);
                ForceModel mb = models.get(b);
                // Models merge when two pieces run the same way, overlap in range and stretch, and
                // the pair is new. Moved pieces are repointed to the surviving model.
                if (ma != mb && a.getSide().isHorizontal() == b.getSide().isHorizontal() && a.getRange().overlaps(b.getRange())
                        && a.getStretch().overlaps(b.getStretch()) && merged.add(new PortPair(ma, mb))) {
                    ma.segments.addAll(mb.segments);
                    for (PolylineSegment moved : mb.segments) models.put(moved, ma);
                }
            }
        }
        // The HashSet makes each shared model spread once.
        new HashSet<>(models.values()).forEach(ForceModel::spread);
    }

    private static ForceModel single(PolylineSegment piece) {
        ForceModel model = new ForceModel();
        model.segments.add(piece);
        return model;
    }

    /** Writes the route's points: out of the source's box, the turns, into the target's box. */
    private static void write(RouteEntry entry, LayoutGraph graph) {
        // A route with no pieces leaves the edge as it is.
        if (entry.pieces.isEmpty()) return;
        Edge edge = entry.edge;
        List<DiagramPoint> points = new ArrayList<>();
        PolylineSegment first = entry.pieces.get(0);
        // The first point lies on the source box's side the route leaves through; the last lies on
        // the target box's side facing back along the final piece.
        points.add(onBox(graph.getBox(edge.source()), first, first.getSide()));
        for (int i = 1; i < entry.pieces.size(); i++) {
            PolylineSegment a = entry.pieces.get(i - 1);
            PolylineSegment b = entry.pieces.get(i);
            // Neighbouring pieces lie crosswise, so the bend takes x from the vertical piece and y
            // from the horizontal one.
            PolylineSegment vertical = a.getSide().isHorizontal() ? b : a;
            PolylineSegment horizontal = vertical == a ? b : a;
            points.add(new DiagramPoint(vertical.getCoordinate(), horizontal.getCoordinate()));
        }
        PolylineSegment last = entry.pieces.get(entry.pieces.size() - 1);
        points.add(onBox(graph.getBox(edge.target()), last, last.getSide().opposite()));
        graph.getBends(edge).clear();
        // Only the points between the two end points become bends.
        graph.getBends(edge).addAll(points.subList(1, points.size() - 1));
        graph.setSourcePoint(edge, points.get(0));
        graph.setTargetPoint(edge, points.get(points.size() - 1));
    }

    /** Where the piece's line meets the box's side towards the given side. */
    private static DiagramPoint onBox(Box box, PolylineSegment piece, Side side) {
        double c = piece.getCoordinate();
        if (side == Side.EAST) return new DiagramPoint(box.getX() + box.getWidth(), c);
        if (side == Side.WEST) return new DiagramPoint(box.getX(), c);
        if (side == Side.SOUTH) return new DiagramPoint(c, box.getY() + box.getHeight());
        return new DiagramPoint(c, box.getY());
    }
}
