package layout.tree;

import app.graph.NodeMap;

/** A change of the tree made before placing and undone after. */
interface GraphModification {
    /** The maps are the run's placers, styles and a third map of per-node data. */
    void apply(NodeMap placers, NodeMap styles, NodeMap data);

    /**
     * Undoes apply. MergeContext reverts in the reverse of the order it applied.
     */
    void revert();
}
