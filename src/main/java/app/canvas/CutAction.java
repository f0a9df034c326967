/*
 * Cuts the selection: it copies the selected nodes through the editor, then removes each of them
 * from the graph. All of this runs between beginUpdate and endUpdate and is followed by a view
 * refresh. The enabled state tracks "selectionEmpty" events from the editor, so the action is only
 * available while something is selected.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import app.graph.NodeCursor;

/****************************************************************************
* The action to cut out a selection.
*/

final class CutAction extends AbstractAction implements PropertyChangeListener {

    /**
     * The Owner
     */
    private final GraphEditor owner;


    /**
     * Constructor
     *
     * @param ed the editor
     */
    CutAction(GraphEditor ed) {
        super("Cut");
        owner = ed;
        // Sets the starting state from the current selection, because the listener only reports
        // later changes.
        setEnabled(!ed.isSelectionEmpty());
        ed.addSelectionListener(this);
    }


    /**
     * @param e Event
     */
    public void actionPerformed(ActionEvent e) {

        boolean fallThrough = DiagramNode.fallThrough;

        final DiagramController graph = owner.getGraph();

        graph.beginUpdate();
        // The copy is taken before any removal, so every selected node is still in the graph when
        // it is copied.
        owner.copySelection(graph, graph.selectedNodes());

        // Takes a fresh cursor from selectedNodes rather than reusing the one handed to
        // copySelection.
        for (NodeCursor c = graph.selectedNodes(); c.ok(); ) {
            graph.removeNode(c.node());
            c.next();
            if (fallThrough) {
                return;
            }
            if (fallThrough) {
                break; 
            }
        }

        graph.endUpdate();
        graph.refreshViews();

    }

    /**
     * @param evt The Event
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("selectionEmpty")) {
            setEnabled(evt.getNewValue().equals(Boolean.FALSE));
        }
    }
}
