package app.layout.hierarchic;

import app.graph.Node;

/** Where the nodes of a layered layout stand: layer and place in it, by node index. */
class RoutingContext {
    private final int[] layers;
    private final int[] places;

    RoutingContext(int[] layers, int[] places) {
        this.layers = layers;
        this.places = places;
    }

    /** By layer, then by place in the layer. */
    static int compareNodes(RoutingContext context, Node a, Node b) {
        // Both arrays are indexed by node index, so every compared node needs an entry in each.
        int c = Integer.compare(context.layers[a.index()], context.layers[b.index()]);
        // Place only decides between nodes in the same layer.
        return c != 0 ? c : Integer.compare(context.places[a.index()], context.places[b.index()]);
    }
}
