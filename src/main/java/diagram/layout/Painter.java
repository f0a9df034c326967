/*
 * Clears the bend points of path builders, either for one path or for every edge of a layout
 * graph.
 */
package diagram.layout;

import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.layout.PathBuilder;

/** Resets edge paths to straight lines. */
public final class Painter {
    private Painter() {
    }

    public static void resetGraph(LayoutGraph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            resetPath(graph.getPathBuilder(ec.edge()));
        }
    }

    public static void resetPath(PathBuilder path) {
        path.clearPoints();
    }
}
