/*
 * Registers, on each force-directed layouter it configures, a pre-step that walks the graph's
 * nodes and sets inertia 1 on every node the layouter's fixed-node map marks true.
 */
package app.layout.circular;

import app.graph.NodeCursor;
import layout.organic.force.ForceDirectedLayouter;
import layout.organic.force.GraphConfigurator;

/** Holds the layouter's peripheral (fixed) nodes still in each run. */
class PeripheralListener implements GraphConfigurator {
    private final PeripheralCircularLayouter layouter;

    PeripheralListener(PeripheralCircularLayouter layouter) {
        this.layouter = layouter;
    }

    public void configure(ForceDirectedLayouter force) {
        force.addPreStep((state, graph) -> {
            for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
                // Unmarked nodes are left alone, so their inertia stays as the force layouter set
                // it; the map is fetched again for every node on every step.
                if (PeripheralCircularLayouter.fixedNodes(layouter).getBool(nc.node())) {
                    graph.getNode(nc.node()).setInertia(1);
                }
            }
        });
    }
}
