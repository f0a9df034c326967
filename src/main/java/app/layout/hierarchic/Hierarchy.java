package app.layout.hierarchic;

/** The record NodeComparator reads: node ranks by node index; orders and positions at each end by edge index. */
class Hierarchy {
    /**
     * Every array here is read by index: node ranks by node index, the other four by edge index.
     */
    int[] nodeRanks;
    int[] sourceOrder;
    int[] sourcePositions;
    int[] targetOrder;
    int[] targetPositions;
}
