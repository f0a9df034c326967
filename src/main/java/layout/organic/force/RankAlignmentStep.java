/*
 * Aligns rank constraints from ForceLayoutData with the cells, which are the layout nodes
 * isUnitScaledNode accepts, then clamps other movable nodes into their grid spans. For each axis
 * not yet settled, placeLayers builds a separate GraphData with one node per cell and per rank.
 * Its edges carry integer spacings between consecutive cells, between consecutive ranks, and
 * between ranks and the cells in their incoming and outgoing lists. breakCycles removes cycles and
 * RankAssigner turns the graph into integer positions, which are shifted back to layout
 * coordinates. Without cells, or on a disconnected graph, placeRanks stacks the ranks by their
 * spacings instead.
 */
package layout.organic.force;

import graphs.algo.Connectivity;
import graphs.algo.CycleFinder;
import graphs.algo.GraphChecker;
import graphs.algo.RankAssigner;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.ListCursor;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.Polyline;
import app.layout.LayoutGraph;
import app.util.DataMaps;
import app.util.NodeSetHelper;

import java.util.HashMap;

final class RankAlignmentStep implements LayoutCallback {
    /**
     * Supplies the config, the settled flags, the rank arrays and spacings, and the grid spans
     * read by adjustNodeBounds.
     */
    private final ForceLayoutData data;

    RankAlignmentStep(ForceLayoutData data) {
        this.data = data;
    }

    /**
     * Returns at once if gd is acyclic. Otherwise, while findCycle reports a cycle, it hides the
     * first cycle edge whose source tests true in rankNodes and whose target tests false, together
     * with related edges, and searches again. The hidden groups are then restored one by one.
     */
    private void breakCycles(GraphData gd, DataSource rankNodes) {
        boolean alternate = Flags.alternate;
        if (GraphChecker.isAcyclic(gd)) {
            return;
        }
        DataValueMap hiddenEdges = DataMaps.createNodeMap();
        NodeList cycleRanks = new NodeList();
        NodeSetHelper helper = new NodeSetHelper(gd);
        root:
        while (true) {
            EdgeList cycleEdges;
            boolean condition = (cycleEdges = CycleFinder.findCycle(gd, true)).isEmpty();
            cycle:
            while (!condition) {
                EdgeCursor ec = cycleEdges.edges();
                edges:
                while (true) {
                    condition = ec.valid();
                    scan:
                    while (condition) {
                        Edge e = ec.edge();
                        Node start = e.source();
                        condition = rankNodes.getBool(start);
                        if (alternate) {
                            continue cycle;
                        }
                        // Only such an edge is cut. Its source is recorded in cycleRanks and owns
                        // the list of edges hidden with it, keyed in hiddenEdges.
                        if (condition && !rankNodes.getBool(e.target())) {
                            cycleRanks.add(start);
                            EdgeList p = new EdgeList();
                            hiddenEdges.set(start, p);
                            p.add(e);
                            helper.hide(e);
                            // Among the edges start.edges() yields, those whose source tests false
                            // join the same list and are hidden too. When the cursor runs out,
                            // control restarts at root and looks for the next cycle.
                            EdgeCursor ec2 = start.edges();
                            do {
                                if (!ec2.valid()) {
                                    continue root;
                                }
                                Edge e2 = ec2.edge();
                                condition = rankNodes.getBool(e2.source());
                                if (alternate) {
                                    continue scan;
                                }
                                if (alternate) {
                                    continue cycle;
                                }
                                if (!condition) {
                                    p.add(e2);
                                    helper.hide(e2);
                                }
                                ec2.advance();
                            } while (!alternate);
                        }
                        ec.advance();
                        if (alternate) {
                            break edges;
                        }
                        continue edges;
                    }
                    continue root;
                }
                break;
            }
            // Once no cycle is found, groups come back in the order their sources were recorded.
            // If putting a group back makes gd cyclic again, each of its edges is reversed, so
            // that group ends up pointing the other way.
            NodeCursor lc = cycleRanks.nodes();
            while (lc.valid()) {
                EdgeList hidden = (EdgeList) hiddenEdges.get(lc.node());
                helper.unhide(hidden);
                restore:
                {
                    if (!GraphChecker.isAcyclic(gd)) {
                        EdgeCursor ec3 = hidden.edges();
                        do {
                            if (!ec3.valid()) {
                                break;
                            }
                            gd.reverseEdge(ec3.edge());
                            ec3.advance();
                            if (alternate) {
                                break restore;
                            }
                        } while (!alternate);
                    }
                    lc.advance();
                }
                if (alternate) {
                    break;
                }
            }
            return;
        }
    }

    /**
     * Ranks are laid out one after another from position, each followed by the spacing of its
     * index on its axis. Start 0 with spacings 30 and 20 gives 0, 30, 50. The rank's layout node moves
     * along the same axis.
     */
    private void placeRanks(LayoutGraph lg, boolean flipped, double position) {
        boolean alternate = Flags.alternate;
        double position2 = position;
        // flipped selects the vertical rank array and the y axis; otherwise the horizontal array
        // and the x axis are used.
        AbstractConstraint[] ranks = flipped ? ForceLayoutData.getVerticalEdges(this.data) : (AbstractConstraint[]) ForceLayoutData.getHorizontalEdges(this.data);
        int i = 0;
        while (i < ranks.length) {
            AbstractConstraint rank = ranks[i];
            rank.setValue(position2);
            if (flipped) {
                // The rank's node is placed at (0, position) or (position, 0), so only the active
                // axis carries the value.
                lg.setLocation(rank.getLayout().getNode(), 0.0d, position2);
                if (alternate) {
                    lg.setLocation(rank.getLayout().getNode(), position2, 0.0d);
                }
            } else {
                lg.setLocation(rank.getLayout().getNode(), position2, 0.0d);
            }
            position2 += ForceLayoutData.spacingOf(this.data, i, flipped);
            i++;
            if (alternate) {
                return;
            }
        }
    }

    /**
     * Places one axis, y when flipped, by building, solving and writing back a constraint graph.
     * helper maps each graph node to its RankSlot, nodeMapping maps layout nodes back to graph
     * nodes, and edgeSpacing holds each edge's integer spacing.
     */
    private void placeLayers(LayoutGraph lg, Polyline cells, boolean flipped) {
        boolean alternate = Flags.alternate;
        // With no cells there is nothing to align against, so the ranks are stacked from 0.
        if (cells.isEmpty()) {
            placeRanks(lg, flipped, 0.0d);
            if (!alternate) {
                return;
            }
        }
        GraphData rankGraph = new GraphData();
        EdgeMap edgeSpacing = DataMaps.createEdgeMap();
        DataValueMap helper = DataMaps.createNodeMap();
        HashMap<DefaultLayoutNode, Node> nodeMapping = new HashMap<>();
        // Sorting first means the chain below follows the comparator's order and previousCellNode
        // ends at the last cell in it.
        cells.sort(new NodeOrderComparator(this, flipped));
        LayoutNode previousCell = null;
        Node previousCellNode = null;
        ListCursor lc = cells.cursor();
        while (true) {
            if (lc.valid()) {
                DefaultLayoutNode n = (DefaultLayoutNode) lc.current();
                Node cellNode = rankGraph.createNode();
                // Cells get RankSlots built with byte 0 and ranks further down get byte 1;
                // splitter nodes added later get none.
                helper.set(cellNode, new RankSlot(this, n, (byte) 0));
                nodeMapping.put(n, cellNode);
                if (alternate) {
                    break;
                }
                if (previousCellNode != null) {
                    // Consecutive cells are chained with the rounded-up coordinate difference,
                    // e.g. 120.0 then 145.3 gives 26. previousCell and previousCellNode hold the
                    // previous cell.
                    edgeSpacing.setInt(rankGraph.createEdge(previousCellNode, cellNode), flipped ? (int) Math.ceil(n.getY() - previousCell.getY()) : (int) Math.ceil(n.getX() - previousCell.getX()));
                }
                previousCell = n;
                previousCellNode = cellNode;
                lc.advance();
                if (!alternate) {
                    continue;
                }
            }
            // One constraint node per rank, chained by the rank spacing and linked to unit-scaled nodes.
            int currentSpacing = 0;
            Node lastRank = null;
            AbstractConstraint[] ranks = flipped ? ForceLayoutData.getVerticalEdges(this.data) : (AbstractConstraint[]) ForceLayoutData.getHorizontalEdges(this.data);
            int rankIndex = 0;
            ranksLoop:
            while (true) {
                // The rankScan test runs once per pass. Every finished rank leaves through
                // continue ranksLoop, which resets slot to the new rankIndex, so the loop ends
                // only when rankIndex reaches ranks.length.
                int slot = rankIndex;
                rankScan:
                while (slot < ranks.length) {
                    AbstractConstraint rank = ranks[rankIndex];
                    Node rankNode = rankGraph.createNode();
                    helper.set(rankNode, new RankSlot(this, rank.getLayout(), (byte) 1));
                    nodeMapping.put(rank.getLayout(), rankNode);
                    if (alternate) {
                        return;
                    }
                    if (rankIndex > 0) {
                        // Each rank after the first is chained to the previous one with the
                        // previous index's spacing rounded up. Spacings 30.2 and 19.5 give edges
                        // of 31 and 20 and a currentSpacing of 51.
                        Edge rankEdge = rankGraph.createEdge(lastRank, rankNode);
                        int spacing = (int) Math.ceil(ForceLayoutData.spacingOf(this.data, rankIndex - 1, flipped));
                        edgeSpacing.setInt(rankEdge, spacing);
                        currentSpacing += spacing;
                    }
                    ListCursor lc2 = rank.getIncoming().cursor();
                    boolean hasMore = false;
                    int phase;
                    while (true) {
                        if (lc2.valid()) {
                            LayoutNode source = (LayoutNode) lc2.current();
                            hasMore = OrganicLayoutConfigurator.isUnitScaledNode(source);
                            if (alternate) {
                                phase = 1;
                                break;
                            }
                            if (hasMore) {
                                // Only unit-scaled incoming nodes are linked, by an edge from the
                                // cell to the rank carrying ceil(startOffset + margin); e.g. 4.5
                                // and 10 give 15.
                                edgeSpacing.setInt(rankGraph.createEdge(nodeMapping.get(source), rankNode), (int) Math.ceil(rank.getStartOffset() + source.getMargin()));
                            }
                            lc2.advance();
                            if (!alternate) {
                                continue;
                            }
                        }
                        // The incoming list is finished, and phase 0 makes the next loop check the
                        // outgoing cursor before reading it.
                        lc2 = rank.getOutgoing().cursor();
                        phase = 0;
                        break;
                    }
                    // Phase 0 records whether an outgoing element remains. Phase 1 handles it, or,
                    // with none left, stores this rank as lastRank and moves on to the next index.
                    while (true) {
                        if (phase != 0) {
                            if (hasMore) {
                                LayoutNode target = (LayoutNode) lc2.current();
                                slot = OrganicLayoutConfigurator.isUnitScaledNode(target) ? 1 : 0;
                                if (alternate) {
                                    break;
                                }
                                if (slot != 0) {
                                    // Unit-scaled outgoing nodes get an edge from the rank to the
                                    // cell carrying ceil(endOffset + margin).
                                    edgeSpacing.setInt(rankGraph.createEdge(rankNode, nodeMapping.get(target)), (int) Math.ceil(rank.getEndOffset() + target.getMargin()));
                                }
                                lc2.advance();
                                if (!alternate) {
                                    phase = 0;
                                    continue;
                                }
                            }
                            lastRank = rankNode;
                            rankIndex++;
                            if (alternate) {
                                break rankScan;
                            }
                            continue ranksLoop;
                        }
                        hasMore = lc2.valid();
                        phase = 1;
                    }
                }
                // RankLinker supplies the per-node tests breakCycles uses to choose which edges to
                // cut.
                breakCycles(rankGraph, new RankLinker(this, helper));
                // A disconnected graph skips the solver, and the ranks are stacked from the top or
                // left of the first cell in sorted order.
                if (!Connectivity.isConnected(rankGraph)) {
                    LayoutNode first = (LayoutNode) cells.first();
                    placeRanks(lg, flipped, flipped ? first.getTop() : first.getLeft());
                    return;
                }
                EdgeMap nodeSpacing = DataMaps.createEdgeMap();
                // cellSpacing is twice the summed rank spacing, e.g. 51 gives 102.
                int cellSpacing = 2 * currentSpacing;
                // The array is taken once, so edges added by splitEdge during the loop are
                // not revisited.
                Edge[] edges = rankGraph.getEdgeArray();
                int edgeIndex = 0;
                while (edgeIndex < edges.length) {
                    Edge e = edges[edgeIndex];
                    RankSlot layerSlot = (RankSlot) helper.get(e.source());
                    RankSlot layerSlot2 = (RankSlot) helper.get(e.target());
                    if (alternate) {
                        return;
                    }
                    // An edge joining two node slots keeps its spacing and gets cellSpacing in
                    // nodeSpacing.
                    if (layerSlot.isNodeSlot() && layerSlot2.isNodeSlot()) {
                        nodeSpacing.setInt(e, cellSpacing);
                        if (alternate) {
                            splitEdge(rankGraph, e, edgeSpacing, nodeSpacing);
                            edgeSpacing.setInt(e, 0);
                            nodeSpacing.setInt(e, 0);
                        }
                    } else {
                        // Any other edge is detoured through a new splitter node and itself keeps
                        // 0 in both maps.
                        splitEdge(rankGraph, e, edgeSpacing, nodeSpacing);
                        edgeSpacing.setInt(e, 0);
                        nodeSpacing.setInt(e, 0);
                    }
                    edgeIndex++;
                    if (alternate) {
                        break;
                    }
                }
                DataValueMap placement = DataMaps.createNodeMap();
                RankAssigner.assign(rankGraph, placement, nodeSpacing, edgeSpacing);
                // previousCellNode is the last cell node, and trim maps assigned ranks back to
                // coordinates anchored at that cell. Coordinate 300 and rank 40 give trim 260, so a
                // rank at 10 lands at 270.
                RankSlot h = (RankSlot) helper.get(previousCellNode);
                double trim = (flipped ? h.getLayoutNode().getY() : h.getLayoutNode().getX()) - placement.getInt(previousCellNode);
                NodeCursor nc = rankGraph.nodes();
                do {
                    if (!nc.valid()) {
                        break;
                    }
                    Node node = nc.node();
                    RankSlot h2 = (RankSlot) helper.get(nc.node());
                    // Splitter nodes have no RankSlot, hence the null check. Node slots are never
                    // written back; only the other slots get the trimmed position.
                    if (h2 != null && !h2.isNodeSlot()) {
                        int position = placement.getInt(node);
                        if (flipped) {
                            h2.getLayoutNode().setY(((double) position) + trim);
                            if (alternate) {
                                h2.getLayoutNode().setX(((double) position) + trim);
                            }
                        } else {
                            h2.getLayoutNode().setX(((double) position) + trim);
                        }
                    }
                    nc.advance();
                } while (!alternate);
                return;
            }
        }
    }

    /**
     * Adds a new node reached from both ends of processedEdge. The edge from the source copies its
     * spacing with 0 in the offset map, and the edge from the target has spacing 0 and offset 1.
     * processedEdge itself stays, and the caller zeroes its entries.
     */
    private void splitEdge(GraphData gd, Edge processedEdge, EdgeMap edgeSpacingMap, EdgeMap edgeOffsetMap) {
        Node splitter = gd.createNode();
        Edge e1 = gd.createEdge(processedEdge.source(), splitter);
        edgeSpacingMap.setInt(e1, edgeSpacingMap.getInt(processedEdge));
        edgeOffsetMap.setInt(e1, 0);
        Edge e2 = gd.createEdge(processedEdge.target(), splitter);
        edgeSpacingMap.setInt(e2, 0);
        edgeOffsetMap.setInt(e2, 1);
    }

    /**
     * Does nothing without a config. The x axis is handled before the y axis, each is skipped once
     * settled, and the bounds pass runs whenever a config exists.
     */
    @Override
    public void apply(LayoutState state, DefaultLayoutGraph lg) {
        if (ForceLayoutData.getConfig(this.data) == null) {
            return;
        }
        LayoutGraph graph = state.getGraph().getGraph();
        // Cells are collected once and passed to both axes.
        Polyline cells = collectCells(lg);
        if (!ForceLayoutData.isHorizontalSettledOf(this.data)) {
            placeLayers(graph, cells, false);
        }
        if (!ForceLayoutData.isVerticalSettledOf(this.data)) {
            placeLayers(graph, cells, true);
        }
        adjustNodeBounds(lg);
    }

    /**
     * Gathers, in node cursor order, the layout nodes isUnitScaledNode accepts; adjustNodeBounds
     * skips the same nodes.
     */
    private Polyline collectCells(DefaultLayoutGraph lg) {
        boolean alternate = Flags.alternate;
        Polyline cells = new Polyline();
        NodeCursor nc = lg.getGraph().nodes();
        while (nc.valid()) {
            DefaultLayoutNode n = lg.getLayoutNode(nc.node());
            if (OrganicLayoutConfigurator.isUnitScaledNode(n)) {
                cells.add(n);
            }
            nc.advance();
            if (alternate) {
                break;
            }
        }
        return cells;
    }

    /**
     * Moves each node that is not pinned, not a group or fixed node and not unit-scaled back
     * inside its grid span. On each axis the usable interval runs from the near line's value plus
     * its space after to the far line's value minus its space before.
     */
    public void adjustNodeBounds(DefaultLayoutGraph lg) {
        boolean alternate = Flags.alternate;
        NodeCursor nc = lg.getGraph().nodes();
        while (nc.valid()) {
            DefaultLayoutNode n = lg.getLayoutNode(nc.node());
            bounds:
            {
                if (!n.isPinned() && !OrganicLayoutConfigurator.isGroupOrFixedNode(n) && !OrganicLayoutConfigurator.isUnitScaledNode(n)) {
                    GridSpan slots = this.data.lookupResult(n);
                    double minLeft = slots.getNearX().getValue() + slots.getNearX().getSpaceAfter();
                    double maxRight = slots.getFarX().getValue() - slots.getFarX().getSpaceBefore();
                    double midX = (maxRight + minLeft) / 2.0d;
                    horizontal:
                    {
                        // A node sticking out on the near side moves in until its edge touches the
                        // limit, but not past the middle. With an interval of 100 to 200, margin
                        // 20 and x 90, the result is min(150, 120) = 120, while margin 70 gives
                        // 150, centring a node too wide to fit. The far side is checked only when
                        // the near side is fine.
                        if (minLeft > n.getX() - n.getMargin()) {
                            n.setX(Math.min(midX, minLeft + n.getMargin()));
                            if (!alternate) {
                                break horizontal;
                            }
                        }
                        if (maxRight < n.getX() + n.getMargin()) {
                            n.setX(Math.max(midX, maxRight - n.getMargin()));
                        }
                    }
                    double minTop = slots.getNearY().getValue() + slots.getNearY().getSpaceAfter();
                    double maxBottom = slots.getFarY().getValue() - slots.getFarY().getSpaceBefore();
                    double midY = (maxBottom + minTop) / 2.0d;
                    // The y axis follows the same rule, and the bottom check is likewise skipped
                    // after a top correction.
                    if (minTop > n.getY() - n.getMargin()) {
                        n.setY(Math.min(midY, minTop + n.getMargin()));
                        if (!alternate) {
                            break bounds;
                        }
                    }
                    if (maxBottom < n.getY() + n.getMargin()) {
                        n.setY(Math.max(midY, maxBottom - n.getMargin()));
                    }
                }
            }
            nc.advance();
            if (alternate) {
                break;
            }
        }
    }
}
