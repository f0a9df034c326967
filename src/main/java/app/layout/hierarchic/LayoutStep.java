package app.layout.hierarchic;

import app.graph.DataValueMap;
import app.layout.LayoutGraph;

/** A step of the layered layout that changes the graph for the run and changes it back. */
interface LayoutStep {
    void build(LayoutGraph graph, DataValueMap rankMap, DataValueMap edgeMap);

    /**
     * Called after the run to undo what build changed.
     */
    void finish(LayoutGraph graph, DataValueMap rankMap, DataValueMap edgeMap);
}
