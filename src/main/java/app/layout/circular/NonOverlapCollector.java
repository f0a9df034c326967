/*
 * Receives pairs of node entries; each call wraps the two entries' nodes, with the layouter's
 * graph, in a BoxFilter and appends it to a list that getResult hands back.
 */
package app.layout.circular;

import app.graph.Polyline;

import java.util.function.BiConsumer;

/** Collects the pairs of node entries found overlapping, as BoxFilters. */
class NonOverlapCollector implements BiConsumer<Object, Object> {
    private final PeripheralCircularLayouter layouter;
    private final Polyline result = new Polyline();

    NonOverlapCollector(PeripheralCircularLayouter layouter) {
        this.layouter = layouter;
    }

    public void accept(Object a, Object b) {
        // Both arguments must be NodeEntry objects or the casts throw; the graph is fetched from
        // the layouter on every call.
        result.add(new BoxFilter(layouter.getGraph(), ((NodeEntry) a).node, ((NodeEntry) b).node));
    }

    Polyline getResult() {
        return result;
    }
}
