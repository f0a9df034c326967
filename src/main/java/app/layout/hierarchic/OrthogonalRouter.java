/*
 * Routes self-loop edges as orthogonal paths around the sides of their node. The constructor
 * collects every self-loop into pendingEdges; commitEdges hides them in the graph, and
 * finishRoutes unhides them and clears their paths. assignSegments groups the loops per node into
 * NodeRoutes kept in routeMap, and processNode reserves row tracks for one node. buildPaths visits
 * only nodes that already have route state; it places ports, offsets both ends outward and writes
 * the bend points into each edge's path. Side indices 0 to 3 select offsets in DX and DY, and each
 * loop's case is the index distance from its source side to its target side.
 */
package app.layout.hierarchic;

import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutGraph;
import app.layout.PathBuilder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Computes an orthogonal routing of self-loop edges around their nodes.
 */
class OrthogonalRouter
{
    // Unit offsets for the side indices 0..3.
    private static final double[] DX = new double[] { 0.0, +1.0, 0.0, -1.0 };
    /**
     * Index 0 points to negative y, 1 to positive x, 2 to positive y and 3 to negative x. So odd
     * sides move along x and even sides along y, a parity buildPaths relies on when snapping and
     * bending.
     */
    private static final double[] DY = new double[] { -1.0, 0.0, +1.0, 0.0 };

    private LayoutGraph graph;
    /**
     * Self-loops found at construction; the later passes walk this list in graph edge order.
     */
    private EdgeList pendingEdges;
    private Map routeMap; // Map: Node -> NodeRoutes
    private DirectionUtil context;

    private double spacing;
    /**
     * Sorts each node's loop list after every insertion in assignSegments, which fixes the order
     * in which processNode and buildPaths visit the loops.
     */
    private Comparator orderComparator;
    private double scale;

    public OrthogonalRouter(LayoutGraph graph, DirectionUtil direction)
    {
        this.spacing = 20.0;
        this.orderComparator = new EdgeComparator(this);
        this.context = direction;
        this.graph = graph;

        pendingEdges = new EdgeList();
        routeMap = new HashMap();

        EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            if (edges.edge().isSelfLoop()) {
                pendingEdges.addEdge(edges.edge());
            }
            edges.next();
        }
    }

    public void setSpacing(double v)
    {
        this.spacing = v;
    }

    public boolean hasPendingEdges()
    {
        return pendingEdges.size() > 0;
    }

    public void commitEdges()
    {
        // finishRoutes walks the same list to unhide these edges.
        ListNode node = pendingEdges.firstCell();
        while (node != null) {
            graph.hideEdge((Edge) node.value());
            node = node.next();
        }
    }

    public void finishRoutes()
    {
        ListNode node = pendingEdges.firstCell();

        while (node != null) {
            graph.unhideEdge((Edge) node.value());

            graph.getPath(node.value()).clear();

            node = node.next();
        }
    }

    /**
     * After this call, any method that touches graph, pendingEdges or routeMap throws
     * NullPointerException, so it must come last.
     */
    public void release()
    {
        this.graph = null;
        this.pendingEdges = null;
        this.routeMap = null;
        this.context = null;
    }

    /**
     * Creates route state from the node's layout on the first request and reuses it afterwards, so
     * hasRouteState turns true for a node once any pass has asked for it.
     */
    public NodeRoutes getRouteState(Node v)
    {
        NodeRoutes routes = (NodeRoutes) routeMap.get(v);
        if (routes == null) {
            routes = new NodeRoutes(graph.getLayout((Object) v));
            routeMap.put(v, routes);
        }
        return routes;
    }

    public boolean hasRouteState(Node v)
    {
        return routeMap.containsKey(v);
    }

    /**
     * Distributes the pending edges onto the rows of their node's sides.
     */
    public void assignSegments()
    {
        ListNode node = pendingEdges.firstCell();
        while (node != null) {
            Edge edge = (Edge) node.value();

            // Pending edges are all self-loops, so grouping by target gathers every loop of a node
            // into one NodeRoutes.
            NodeRoutes routes = getRouteState(edge.target());
            routes.edges.add(edge);

            BendStyle bendStart = sourceSide(edge);
            BendStyle bendEnd = targetSide(edge);
            // Only free, non-strong ends are queued on a row for port distribution. A strong end
            // keeps its given point, and buildPaths only snaps it onto the side line.
            boolean freeStart = !bendStart.isStrong();
            boolean freeEnd = !bendEnd.isStrong();

            int sIndex = DirectionUtil.toIndex(bendStart.getSide(), 2);
            int tIndex = DirectionUtil.toIndex(bendEnd.getSide(), 0);

            // Adding 4 keeps the difference non-negative before the mask, giving 0 to 3 steps from
            // source side to target side. Example: source side 3 and target side 0 give (0 + 4 -
            // 3) & 3 = 1.
            switch (0x3 & (tIndex + 4 - sIndex)) {
                // Both ends on one side: the loop uses that side's single row for both ends.
                case 0:
                    if (freeStart) {
                        routes.sideRow(sIndex).nodes.add(edge);
                    }

                    if (freeEnd) {
                        routes.sideRow(tIndex).nodes.add(edge);
                    }
                    break;
                // One or two steps: the start leaves on its side's clockwise row and the end
                // arrives on the target side's counter-clockwise row; case 3 swaps the two rows.
                case 1:
                case 2:
                    if (freeStart) {
                        routes.clockwiseRow(sIndex).nodes.add(edge);
                    }

                    if (freeEnd) {
                        routes.counterClockwiseRow(tIndex).nodes.add(edge);
                    }
                    break;
                case 3:
                    if (freeStart) {
                        routes.counterClockwiseRow(sIndex).nodes.add(edge);
                    }

                    if (freeEnd) {
                        routes.clockwiseRow(tIndex).nodes.add(edge);
                    }
                    break;
            }


            routes.edges.sort(orderComparator);

            node = node.next();
        }
    }

    /**
     * Reserves the row tracks used by the edges routed at the given node.
     * @param v
     */
    public void processNode(Node v)
    {
        // For each loop in sorted order, asks each row the route crosses for its next track.
        // buildPaths repeats much the same calls per case after calling reset on the route state.
        NodeRoutes routes = getRouteState(v);

        ListNode edges = routes.edges.firstCell();
        while (edges != null) {
            Edge edge = (Edge) edges.value();

            BendStyle bendStart = sourceSide(edge);
            BendStyle bendEnd = targetSide(edge);
            int sIndex = DirectionUtil.toIndex(bendStart.getSide(), 2);
            int tIndex = DirectionUtil.toIndex(bendEnd.getSide(), 0);


            switch (0x3 & (tIndex + 4 - sIndex)) {
                case 0:
                    routes.sideRow(sIndex).nextTrack();
                    break;

                case 1:
                    routes.clockwiseRow(sIndex).nextTrack();
                    routes.counterClockwiseRow(tIndex).nextTrack();
                    break;

                case 2:
                    routes.clockwiseRow(sIndex).nextTrack();
                    // Opposite sides: the loop also runs along the side after its source side, so
                    // that side's passage is asked for a track too.
                    routes.nextPassage(0x3 & (sIndex + 1));
                    routes.counterClockwiseRow(tIndex).nextTrack();
                    break;

                case 3:
                    routes.counterClockwiseRow(sIndex).nextTrack();
                    routes.clockwiseRow(tIndex).nextTrack();
                    break;
            }

            edges = edges.next();
        }
    }

    /**
     * Builds the orthogonal paths of all edges.
     */
    public void buildPaths()
    {
        // hasRouteState is checked before getRouteState so that visiting a node never creates
        // empty state for it.
        NodeCursor nodeCursor = graph.nodes();
        while (nodeCursor.ok()) {
            Node node = nodeCursor.node();
            if (!hasRouteState(node)) {
                nodeCursor.next();
                continue;
            }

            NodeRoutes routes = getRouteState(node);
            // Bounds are refreshed from the current layout, and reset is called before ports and
            // tracks are handed out for this node's loops.
            routes.setBounds(graph.getLayout((Object) node));

            routes.reset();
            // One point list is reused for every loop of the node and cleared at the start of each
            // loop.
            Polyline points = new Polyline();
            ListNode edges = routes.edges.firstCell();

            while (edges != null) {
                Edge edge = (Edge) edges.value();

                points.clear();

                BendStyle bendStart = sourceSide(edge);
                BendStyle bendEnd = targetSide(edge);
                int sNodeSide = DirectionUtil.toIndex(bendStart.getSide(), 2);
                int tNodeSide = DirectionUtil.toIndex(bendEnd.getSide(), 0);

                DiagramPoint sp = null;

                DiagramPoint tp = null;

                DiagramPoint startPoint = null;

                DiagramPoint endPoint = null;
                int direction = 0x3 & (tNodeSide + 4 - sNodeSide);
                // A free start takes the next port position on the row that matches the case, and
                // that point becomes the edge's source point.
                if (!bendStart.isStrong()) {
                    switch (direction) {
                        case 0:
                            NodeRow sr = routes.sideRow(sNodeSide);
                            sp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;
                        case 1:
                        case 2:
                            sr = routes.clockwiseRow(sNodeSide);
                            sp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;

                        case 3:
                            sr = routes.counterClockwiseRow(sNodeSide);
                            sp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;
                    }

                    graph.setSourcePoint(edge, sp);
                } else {
                    // A strong start keeps its coordinate along the side but is moved onto the
                    // side's line: odd sides take the row's originX, even sides its originY.
                    // Example: side 1 with source point (95, 40) and originX 100 gives (100, 40).
                    sp = graph.getSourcePoint(edge);
                    if ((sNodeSide & 0x1) == 1) {
                        sp = new DiagramPoint(
                                routes.sideRow(sNodeSide).originX, sp.y);
                    } else {
                        sp = new DiagramPoint(sp.x,
                                routes.sideRow(sNodeSide).originY);
                    }
                }

                // The end is handled the same way with the row choice mirrored: the
                // counter-clockwise row for cases 1 and 2, the clockwise row for case 3.
                if (!bendEnd.isStrong()) {
                    switch (direction) {
                        case 0:
                            NodeRow sr = routes.sideRow(tNodeSide);
                            tp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;

                        case 1:
                        case 2:
                            sr = routes.counterClockwiseRow(tNodeSide);
                            tp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;

                        case 3:
                            sr = routes.clockwiseRow(tNodeSide);
                            tp = sr.pointAt(sr.nextPortPosition(), 0.0);
                            break;
                    }

                    graph.setTargetPoint(edge, tp);
                } else {
                    tp = graph.getTargetPoint(edge);
                    if ((tNodeSide & 0x1) == 1) {
                        tp = new DiagramPoint(routes.sideRow(tNodeSide).originX, tp.y);
                    } else {
                        tp = new DiagramPoint(tp.x, routes.sideRow(tNodeSide).originY);
                    }
                }

                DiagramPoint s = null, t = null;
                DiagramPoint turn;

                switch (direction) {
                    case 0:
                        NodeRow row = routes.sideRow(sNodeSide);
                        // Same-side loop: both ends move outward by one shared track width, so
                        // both legs end at the same distance from the side. Example: side 1, width
                        // 10 and sp (100, 40) give s (110, 40).
                        double width = row.nextTrack();
                        row.useTrack(width);

                        s = new DiagramPoint(sp.x + (width * DX[sNodeSide]),
                                sp.y + (width * DY[sNodeSide]));

                        t = new DiagramPoint(tp.x + (width * DX[tNodeSide]),
                                tp.y + (width * DY[tNodeSide]));
                        break;

                    case 1:
                        double width1 = routes.clockwiseRow(sNodeSide).nextTrack();
                        s = new DiagramPoint(
                                sp.x + (width1 * DX[sNodeSide]),
                                sp.y + (width1 * DY[sNodeSide]));
                        double width2 = routes.counterClockwiseRow(tNodeSide).nextTrack();
                        t = new DiagramPoint(
                                tp.x + (width2 * DX[tNodeSide]),
                                tp.y + (width2 * DY[tNodeSide]));

                        // One bend joins the two legs. From an even source side the turn takes t's
                        // x and s's y; from an odd side it takes s's x and t's y.
                        if ((sNodeSide & 0x1) == 0) {
                            turn = new DiagramPoint(t.x, s.y);
                        } else {
                            turn = new DiagramPoint(s.x, t.y);
                        }

                        points.add(turn);
                        break;

                    case 2:
                        // Opposite sides: the connecting run goes along the side after the source
                        // side in index order, using that side's counter-clockwise row and the
                        // passage width reserved there.
                        int sIndex = 0x3 & (sNodeSide + 1);
                        double w = routes.clockwiseRow(sNodeSide).nextTrack();

                        s = new DiagramPoint(
                                sp.x + (w * DX[sNodeSide]),
                                sp.y + (w * DY[sNodeSide]));

                        w = routes.counterClockwiseRow(tNodeSide).nextTrack();
                        t = new DiagramPoint(
                                tp.x + (w * DX[tNodeSide]),
                                tp.y + (w * DY[tNodeSide]));

                        row = routes.counterClockwiseRow(sIndex);
                        double rowWidth = routes
                                .nextPassage(sIndex);
                        // On an even side the run is horizontal at the track's y, giving the two
                        // bends (s.x, y) and (t.x, y). On an odd side the run is vertical at the
                        // track's x.
                        if ((sIndex & 0x1) == 0) {
                            double y = row.trackY(0.0, rowWidth);

                            points.add(new DiagramPoint(s.x, y));
                            points.add(new DiagramPoint(t.x, y));
                        } else {
                            double x = row.trackX(0.0, rowWidth);

                            points.add(new DiagramPoint(x, s.y));

                            points.add(new DiagramPoint(x, t.y));
                        }

                        break;

                    case 3:
                        double width3 = routes.counterClockwiseRow(sNodeSide).nextTrack();
                        s = new DiagramPoint(
                                sp.x + (width3 * DX[sNodeSide]),
                                sp.y + (width3 * DY[sNodeSide]));
                        double width4 = routes.clockwiseRow(tNodeSide).nextTrack();
                        t = new DiagramPoint(
                                tp.x + (width4 * DX[tNodeSide]),
                                tp.y + (width4 * DY[tNodeSide]));
                        if ((sNodeSide & 0x1) == 0) {
                            turn = new DiagramPoint(t.x, s.y);
                        } else {
                            turn = new DiagramPoint(s.x, t.y);
                        }

                        points.add(turn);
                }

                // The offset start and end points bracket the bends; sp and tp themselves are not
                // added to the path.
                points.prepend(s);
                points.append(t);

                PathBuilder path = graph.getPath(edge);

                // Copies the points in order into the edge's path builder.
                ListNode it = points.firstCell();

                while (it != null) {
                    DiagramPoint p = (DiagramPoint) it.value();
                    path.addPoint(p.x, p.y);

                    it = it.next();
                }

                edges = edges.next();
            }

            nodeCursor.next();
        }
    }

    /**
     * Resolves the source side constraint. It uses the edge's own SOURCE_SIDE_KEY value unless
     * that is missing or any; otherwise it derives one from the target side. With no usable target
     * value it returns create((byte) 1), the same value a north target produces. A target style on
     * none of the four sides is returned unchanged.
     */
    BendStyle sourceSide(Edge edge)
    {
        DataSource dp = graph.getDataSource(EdgeDataKeys.SOURCE_SIDE_KEY);
        BendStyle style = null;

        if (dp != null) {
            style = (BendStyle) dp.get(edge);
        }

        if ((style == null) || (style.isAny())) {
            dp = graph.getDataSource(EdgeDataKeys.TARGET_SIDE_KEY);
            if (dp == null) {
                return BendStyle.create(
                        (byte) 1);
            }

            style = (BendStyle) dp.get(edge);
            if ((style == null) || (style.isAny())) {
                return BendStyle.create(
                        (byte) 1);
            }

            if (style.isWest()) {
                return BendStyle.create(
                        (byte) 8);
            }

            if (style.isNorth()) {
                return BendStyle.create(
                        (byte) 1);
            }

            if (style.isEast()) {
                return BendStyle.create(
                        (byte) 4);
            }

            if (style.isSouth()) {
                return BendStyle.create(
                        (byte) 2);
            }
        }

        return style;
    }

    /**
     * Mirror of sourceSide with source and target swapped. Its default equals the value made for
     * a west side.
     */
    BendStyle targetSide(Edge edge)
    {
        DataSource dp = graph.getDataSource(EdgeDataKeys.TARGET_SIDE_KEY);

        BendStyle style = null;

        if (dp != null) {
            style = (BendStyle) dp.get(edge);
        }

        // Falls back under the same conditions as sourceSide. Each side of the source style maps
        // to the same created value that sourceSide uses for that side of the target style.
        if ((style == null) || (style.isAny())) {
            dp = graph.getDataSource(EdgeDataKeys.SOURCE_SIDE_KEY);
            if (dp == null) {
                return BendStyle.create((byte) 8);
            }

            style = (BendStyle) dp.get(edge);
            if ((style == null) || (style.isAny())) {
                return BendStyle.create((byte) 8);
            }

            if (style.isWest()) {
                return BendStyle.create((byte) 8);
            }

            if (style.isNorth()) {
                return BendStyle.create((byte) 1);
            }

            if (style.isEast()) {
                return BendStyle.create((byte) 4);
            }

            if (style.isSouth()) {
                return BendStyle.create((byte) 2);
            }
        }

        return style;
    }

    public void setScale(double d)
    {
        this.scale = d;
    }
}
