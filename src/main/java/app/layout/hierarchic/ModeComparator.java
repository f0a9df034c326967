/*
 * Orders edges, or nodes in MODE_RANK, for the hierarchic layout. The sort keys come from a shared
 * ranks array indexed by node index and from edge anchor positions. The mode chosen at
 * construction picks one fixed chain of tie-breaking keys in compare. costAtStart and costAtEnd
 * fold a port side constraint and its anchor into one int, so constrained ends can be ranked
 * against unconstrained ones. Equality rests on the identity of the ranks array plus the mode, so
 * comparators built over the same array and mode are interchangeable.
 */
package app.layout.hierarchic;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.Node;
import app.layout.BendStyle;
import app.layout.LayoutGraph;
import app.util.IntComparison;

import java.util.Comparator;

class ModeComparator implements Comparator
{
    /**
     * Rank per node, read at node.index(). The array is held by reference, so it must cover every
     * node index the compared edges touch, and later changes to it change the order.
     */
    protected int[] ranks;
    /**
     * One of the MODE_ constants; any other value makes compare throw IllegalStateException.
     */
    protected byte mode;
    /**
     * Source rank, source anchor, target rank, then target anchor.
     */
    public final static byte MODE_START = 0;
    /**
     * Target rank, target anchor, source rank, then source anchor.
     */
    public final static byte MODE_END = 1;
    /**
     * Node rank.
     */
    public final static byte MODE_RANK = 2;
    /**
     * Target anchor.
     */
    public final static byte MODE_SPAN = 3;
    /**
     * Source anchor.
     */
    public final static byte MODE_WIDTH = 4;
    /**
     * Source rank, then the x coordinates of the source and target anchors.
     */
    public final static byte MODE_DEPTH = 5;
    /**
     * Target rank, then the x coordinates of the target and source anchors.
     */
    public final static byte MODE_INDEX = 6;

    /**
     * Creates a new ModeComparator object.
     */
    public ModeComparator(int[] ranks, byte mode)
    {
        this.ranks = ranks;
        this.mode = mode;
    }

    /**
     * Both arguments must be Edge instances, except in MODE_RANK, which casts them to Node. Every
     * edge key is read through e1's graph, so both edges must belong to the same LayoutGraph.
     */
    public int compare(Object a, Object b)
    {
        switch (mode) {
            case MODE_INDEX: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();
                    Node t1 = e1.target();
                    Node t2 = e2.target();

                    // Example: target ranks 2 and 2 tie, then target anchor x 5 against 8 gives a
                    // negative result, and the source anchor x is never read.
                    int c = IntComparison.compare(ranks[t1.index()],
                            ranks[t2.index()]);

                    if (c == 0) {
                        c = IntComparison.compare(graph.getTargetAnchor(e1).x,
                                graph.getTargetAnchor(e2).x);

                        if (c == 0) {
                            c = IntComparison.compare(graph.getSourceAnchor(e1).x,
                                    graph.getSourceAnchor(e2).x);
                        }
                    }

                    return c;
                }
            case MODE_DEPTH: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();
                    Node s1 = e1.source();
                    Node s2 = e2.source();

                    int c = IntComparison.compare(ranks[s1.index()],
                            ranks[s2.index()]);

                    if (c == 0) {
                        c = IntComparison.compare(graph.getSourceAnchor(e1).x,
                                graph.getSourceAnchor(e2).x);

                        if (c == 0) {
                            c = IntComparison.compare(graph.getTargetAnchor(e1).x,
                                    graph.getTargetAnchor(e2).x);
                        }
                    }

                    return c;
                }
            case MODE_WIDTH: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();

                    // Only the source-side cost is compared, with no rank key, so edges on
                    // different layers compare equal when their costs match.
                    return IntComparison.compare(costAtStart(BendStyle.getSourceConstraint(graph, e1), graph.getSourceAnchor(e1)),
                            costAtStart(BendStyle.getSourceConstraint(graph, e2), graph.getSourceAnchor(e2)));
                }
            case MODE_SPAN: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();
                    return IntComparison.compare(costAtEnd(BendStyle.getTargetConstraint(graph, e1),
                            graph.getTargetAnchor(e1)), costAtEnd(BendStyle.getTargetConstraint(graph, e2),
                                    graph.getTargetAnchor(e2)));
                }
            case MODE_RANK: {
                    Node t1 = (Node) a;
                    Node t2 = (Node) b;

                    return IntComparison.compare(ranks[t1.index()],
                            ranks[t2.index()]);
                }
            case MODE_START: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();
                    Node s1 = e1.source();
                    Node s2 = e2.source();

                    int c = IntComparison.compare(ranks[s1.index()],
                            ranks[s2.index()]);

                    if (c == 0) {
                        // Reached only on equal source ranks; each later key in this chain is read
                        // only while every earlier key is equal.
                        c = IntComparison.compare(costAtStart(BendStyle.getSourceConstraint(graph, e1),
                                graph.getSourceAnchor(e1)), costAtStart(
                                        BendStyle.getSourceConstraint(graph, e2),
                                        graph.getSourceAnchor(e2)));

                        if (c == 0) {
                            c = IntComparison.compare(ranks[e1.target().index()],
                                    ranks[e2.target().index()]);

                            if (c == 0) {
                                c = IntComparison.compare(costAtEnd(BendStyle.getTargetConstraint(graph, e1),
                                        graph.getTargetAnchor(e1)), costAtEnd(
                                                BendStyle.getTargetConstraint(graph, e2),
                                                graph.getTargetAnchor(e2)));
                            }
                        }
                    }

                    return c;
                }
            case MODE_END: {
                    Edge e1 = (Edge) a;
                    Edge e2 = (Edge) b;
                    LayoutGraph graph = (LayoutGraph) e1.getGraph();
                    Node t1 = e1.target();
                    Node t2 = e2.target();

                    int c = IntComparison.compare(ranks[t1.index()],
                            ranks[t2.index()]);

                    if (c == 0) {
                        c = IntComparison.compare(costAtEnd(BendStyle.getTargetConstraint(graph, e1),
                                graph.getTargetAnchor(e1)), costAtEnd(
                                        BendStyle.getTargetConstraint(graph, e2),
                                        graph.getTargetAnchor(e2)));

                        if (c == 0) {
                            c = IntComparison.compare(ranks[e1.source().index()],
                                    ranks[e2.source().index()]);

                            if (c == 0) {
                                c = IntComparison.compare(costAtStart(BendStyle.getSourceConstraint(graph, e1),
                                        graph.getSourceAnchor(e1)), costAtStart(
                                                BendStyle.getSourceConstraint(graph, e2),
                                                graph.getSourceAnchor(e2)));
                            }
                        }
                    }

                    return c;
                }
        }

        // Reached only when mode matches none of the cases, because every case returns.
        throw new java.lang.IllegalStateException("Unknown mode " + mode);
    }

    /**
     * Maps a target-side constraint and its anchor to an int for sorting. A null style scores 0.
     * Coordinates count only for a strong style, each truncated to int; otherwise they are 0.
     * South scores 10000 - y, north -10000 + y, west -20000 - x, and any other style x. Example: a
     * strong south end at y 30 scores 9970, a weak south end scores 10000, and a strong west end
     * at x 50 scores -20050. So with small coordinates, west ends come first and south ends last.
     */
    public final static int costAtEnd(BendStyle style,
                                      DiagramPoint place)
    {
        if (style == null) {
            return 0;
        }

        int x = style.isStrong() ? (int) place.x : 0;

        int y = style.isStrong() ? (int) place.y : 0;
        if (style.isSouth()) {
            return 10000 - y;
        }

        if (style.isNorth()) {
            return -10000 + y;
        }

        if (style.isWest()) {
            return -20000 - x;
        }

        return x;
    }

    /**
     * Start-side counterpart of costAtEnd. South scores 10000 + y, north -10000 - y, and east, not
     * west, takes the -20000 - x group. Example: a strong north start at y 40 scores -10040, a
     * weak one scores -10000, and a strong east start at x 15 scores -20015.
     */
    public final static int costAtStart(BendStyle style,
                                        DiagramPoint place)
    {
        if (style == null) {
            return 0;
        }

        int x = style.isStrong() ? (int) place.x : 0;

        int y = style.isStrong() ? (int) place.y : 0;

        if (style.isSouth()) {
            return 10000 + y;
        }

        if (style.isNorth()) {
            return -10000 - y;
        }

        if (style.isEast()) {
            return -20000 - x;
        }

        return x;
    }

    /**
     * Compares ranks by reference, not content, so two comparators over equal but separate arrays
     * are unequal.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof ModeComparator)) {
            return false;
        }

        return ((this == o) || ((ranks == ((ModeComparator) o).ranks)
                && (mode == ((ModeComparator) o).mode)));
    }

    /**
     * Uses the array's identity hash, matching the reference test in equals; a null ranks array
     * contributes 0, leaving just the mode.
     */
    public int hashCode()
    {
        return (31 * ((ranks != null) ? ranks.hashCode() : 0)) + mode;
    }
}
