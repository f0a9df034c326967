/*
 * For the length of a layout run, turns each edge's any-side port constraint into a fixed side,
 * south where it leaves and north where it enters, keeping its strength. The constructor saves the
 * caller's source and target providers, collects the replacements and installs wrapping providers;
 * restore() must follow (MergeContext calls it in a finally) to reinstate the saved ones.
 */
package layout.tree;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutGraph;

import java.util.HashMap;

/**
 * For a run, an any-side port constraint becomes south at the source and north at the target,
 * where tree edges leave and enter; restore() puts the caller's providers back.
 */
class PortConstraintStage {
    /**
     * The caller's providers, kept for restore(); null when the graph had none.
     */
    private final LayoutGraph graph;
    private final DataSource sourcePortConstraints;
    private final DataSource targetPortConstraints;

    PortConstraintStage(LayoutGraph graph) {
        this.graph = graph;
        sourcePortConstraints = graph.getDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY);
        targetPortConstraints = graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY);
        HashMap<Edge, BendStyle> sources = new HashMap<>();
        HashMap<Edge, BendStyle> targets = new HashMap<>();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            // Side 2 is SOUTH and 1 is NORTH in MergeContext's constants; only any-side
            // constraints get a map entry.
            replaceAny(sources, ec.edge(), BendStyle.getSourceConstraint(graph, ec.edge()), (byte) 2);
            replaceAny(targets, ec.edge(), BendStyle.getTargetConstraint(graph, ec.edge()), (byte) 1);
        }
        // Without an existing provider nothing is installed, so such edges keep no constraint.
        if (sourcePortConstraints != null) {
            graph.addDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY, new AnySideSourcePortMap(this, sources));
        }
        if (targetPortConstraints != null) {
            graph.addDataProvider(EdgeDataKeys.TARGET_SIDE_KEY, new AnySideTargetPortMap(this, targets));
        }
    }

    private static void replaceAny(HashMap<Edge, BendStyle> map, Edge edge, BendStyle style, byte side) {
        if (style != null && style.isAny()) {
            map.put(edge, BendStyle.create(side, style.isStrong()));
        }
    }

    static DataSource sourcePortConstraints(PortConstraintStage stage) {
        return stage.sourcePortConstraints;
    }

    static DataSource targetPortConstraints(PortConstraintStage stage) {
        return stage.targetPortConstraints;
    }

    /**
     * Undoes only what the constructor installed; a null provider leaves its key untouched.
     */
    void restore() {
        if (sourcePortConstraints != null) {
            graph.addDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY, sourcePortConstraints);
        }
        if (targetPortConstraints != null) {
            graph.addDataProvider(EdgeDataKeys.TARGET_SIDE_KEY, targetPortConstraints);
        }
    }
}
