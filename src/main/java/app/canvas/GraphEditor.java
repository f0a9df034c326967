package app.canvas;

import app.geom.DiagramPoint;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.GraphBounds;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Edits a view's diagram through a clipboard diagram: the Copy, Cut and Paste actions, bound to
 * ctrl-C, ctrl-X and ctrl-V on the view. Listeners hear "selectionEmpty" when the view's diagram
 * gains its first or loses its last selected node.
 */
public class GraphEditor {
    private final ViewTransform view;
    private final DiagramController clipboard = new DiagramController();
    private final GraphBuilder builder = new GraphBuilder();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * The location comes from the action's "PASTE_LOCATION" value; when it is unset, paste keeps
     * the clipboard's own coordinates.
     */
    private final Action pasteAction = new AbstractAction("Paste") {
        public void actionPerformed(ActionEvent e) {
            paste((Point2D) getValue("PASTE_LOCATION"));
        }
    };
    private boolean selectionEmpty;

    public GraphEditor(ViewTransform view) {
        this.view = view;
        // The starting state, so that only a real change fires an event.
        selectionEmpty = !getGraph().selectedNodes().ok();
        getGraph().addPropertyChangeListener(e -> {
            if ("selected".equals(e.getPropertyName())) readSelection();
        });
        view.getRootGraph().addGraphListener(new RootChangeListener(this));
        bind("ctrl C", new CopyAction(this));
        bind("ctrl X", new CutAction(this));
        bind("ctrl V", pasteAction);
    }

    private void bind(String key, Action action) {
        // WHEN_IN_FOCUSED_WINDOW makes the keys work while the view's window has focus, even when
        // the view does not. The action's name links the two maps, so two actions with the same
        // name replace each other.
        view.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), action.getValue(Action.NAME));
        view.getActionMap().put(action.getValue(Action.NAME), action);
    }

    public DiagramController getGraph() {
        return view.getGraph();
    }

    static ViewTransform getView(GraphEditor editor) {
        return editor.view;
    }

    /** The view's root graph was replaced or cleared: the selection is read again. */
    static void onRootChanged(GraphEditor editor) {
        editor.readSelection();
    }

    private void readSelection() {
        boolean empty = !getGraph().selectedNodes().ok();
        if (empty != selectionEmpty) {
            selectionEmpty = empty;
            // Fired only when emptiness flips; the old value is always the opposite of the new
            // one.
            support.firePropertyChange("selectionEmpty", !empty, empty);
        }
    }

    public boolean isSelectionEmpty() {
        return selectionEmpty;
    }

    public void addSelectionListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public Action getPasteAction() {
        return pasteAction;
    }

    public Point2D createLocation(double x, double y) {
        return new Point2D.Double(x, y);
    }

    /** The clipboard takes copies of the nodes and of the edges among them, in place of what it held. */
    public void copySelection(DiagramController graph, NodeCursor nodes) {
        // Cleared first, so the clipboard holds only the latest copy.
        clipboard.clear();
        builder.copy(nodes, graph, clipboard);
    }

    /** Copies the clipboard into the diagram, the top-left of its bounds at the location when one is set. */
    void paste(Point2D location) {
        DiagramController graph = getGraph();
        // Taken from the clipboard before pasting, as the reference for the shift.
        Rectangle2D bounds = GraphBounds.compute(clipboard, clipboard.nodes());
        graph.beginUpdate();
        Map copies = builder.copy(clipboard.nodes(), clipboard, graph);
        if (location != null) {
            // Shift of the whole paste, e.g. a location of (200, 100) and bounds at (50, 30) give
            // dx 150 and dy 70.
            double dx = location.getX() - bounds.getX();
            double dy = location.getY() - bounds.getY();
            // A set of the pasted nodes, so each edge between two of them has its bends moved
            // exactly once, through its source's out-edges.
            Set<Object> pasted = new HashSet<>(copies.values());
            for (Object copy : pasted) {
                graph.translateNode((Node) copy, dx, dy);
                for (EdgeCursor ec = ((Node) copy).outEdges(); ec.ok(); ec.next()) {
                    if (pasted.contains(ec.edge().target())) graph.getBends(ec.edge()).replaceAll(
                            bend -> new DiagramPoint(((DiagramPoint) bend).x + dx, ((DiagramPoint) bend).y + dy));
                }
            }
        }
        // endUpdate comes before refreshViews, so the views are refreshed after the batch is
        // closed.
        graph.endUpdate();
        graph.refreshViews();
    }
}
