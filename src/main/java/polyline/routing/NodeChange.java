package polyline.routing;

import java.util.List;

/** A processor of the router's partition: attached with it, told of its cells, detached. */
interface NodeChange {
    void visitNode(Annotated data);

    void visitEdges(Annotated data, List edges);

    void visitGroup(Annotated data);

    /**
     * Comes before the visits; detach ends them.
     */
    void attach(LayoutContext context, Settings settings);

    void detach();
}
