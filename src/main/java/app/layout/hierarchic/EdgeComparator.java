package app.layout.hierarchic;

import app.graph.Edge;

import java.util.Comparator;

/** Orders the edges a router handles at one node: by their index in the graph. */
class EdgeComparator implements Comparator<Object> {
    EdgeComparator(OrthogonalRouter router) {
    }

    public int compare(Object a, Object b) {
        // Integer.compare instead of subtraction, so the result can't overflow.
        return Integer.compare(((Edge) a).index(), ((Edge) b).index());
    }
}
