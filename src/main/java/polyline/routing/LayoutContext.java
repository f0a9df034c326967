package polyline.routing;

import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;

/** What a router run works on: the graph, its groups and the settings. */
class LayoutContext {
    private final LayoutGraph graph;
    private final NodeFamilyIndex families;
    private final RoutingOptions settings;

    LayoutContext(LayoutGraph graph, RoutingOptions settings) {
        this.graph = graph;
        // The group index is built once, from the graph as it is now.
        this.families = new NodeFamilyIndex(graph);
        this.settings = settings;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    NodeFamilyIndex getFamilies() {
        return families;
    }

    RoutingOptions getSettings() {
        return settings;
    }
}
