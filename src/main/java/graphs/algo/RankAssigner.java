package graphs.algo;

import app.graph.DataValueMap;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;

/** Gives the nodes of an acyclic graph ranks. */
public final class RankAssigner {
    private RankAssigner() {
    }

    /**
     * Sets each node's rank (an int) to the smallest value at least minLength(e) above the rank
     * of the source of each in-edge e; nodes without in-edges get 0. The weights are not used.
     */
    public static void assign(GraphData graph, DataValueMap rank, EdgeMap weight, EdgeMap minLength) {
        // Every rank starts at 0 and can only rise.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) rank.setInt(nc.node(), 0);
        // Each round relaxes every edge. On an acyclic graph a longest path has at most nodeCount
        // - 1 edges, so the ranks settle within nodeCount rounds. For a→b→c with minLength 1 the
        // ranks are 0, 1 and 2.
        for (int round = 0; round < graph.nodeCount(); round++) {
            boolean changed = false;
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                Node source = ec.edge().source(), target = ec.edge().target();
                int least = rank.getInt(source) + minLength.getInt(ec.edge());
                if (rank.getInt(target) < least) {
                    rank.setInt(target, least);
                    changed = true;
                }
            }
            // A round with no change means the ranks are settled.
            if (!changed) return;
        }
    }
}
