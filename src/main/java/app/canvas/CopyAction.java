/*
 * Copies the editor's selected nodes and records where a later paste should land, enabled only
 * while the selection is non-empty. actionPerformed brackets the copy in beginUpdate/endUpdate,
 * then computes the bounds of the selected nodes. The top-left corner of those bounds is stored on
 * the paste action under "PASTE_LOCATION".
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import app.graph.NodeCursor;
import app.layout.GraphBounds;

/**
 * The action to copy a selection.
 */
final class CopyAction extends AbstractAction implements PropertyChangeListener {

    /**
     * The owner
     */
    private final GraphEditor owner;


    /**
     * Constructor
     *
     * @param ed Edit Canvas
     */
    CopyAction(GraphEditor ed) {
        super("Copy");
        owner = ed;
        // Sets the starting state from the current selection, since the listener only reports
        // later changes.
        setEnabled(!ed.isSelectionEmpty());
        ed.addSelectionListener(this);
    }


    /**
     * @param e Event
     */
    public void actionPerformed(ActionEvent e) {
        DiagramController graph = owner.getGraph();
        graph.beginUpdate();

        NodeCursor c = graph.selectedNodes();
        owner.copySelection(graph, c);
        // Rewinds the cursor so GraphBounds.compute starts from the first selected node, whatever
        // position copySelection left it in.
        c.toFirst();
        Rectangle2D r = GraphBounds.compute(graph, c);
        // Uses the top-left corner of the selection bounds: bounds at (40, 25) sized 100x60 give a
        // paste location of (40, 25).
        owner.getPasteAction().putValue("PASTE_LOCATION", owner.createLocation(r.getX(), r.getY()));
        graph.endUpdate();
        graph.refreshViews();
    }

    /**
     * @param evt Event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("selectionEmpty")) {
            // A new value of FALSE means the selection is not empty, so the action is enabled.
            setEnabled(evt.getNewValue().equals(Boolean.FALSE));
        }
    }
}
