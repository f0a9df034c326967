/*
 * Keeps a GraphObserver bound to the current graph. When a "Graph2D" property change arrives, the
 * observer detaches from the old DiagramController, attaches to the new one and then refreshes.
 */
package app.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*internal*/ class GraphChangeListener implements PropertyChangeListener {

    private final GraphObserver outer;

    private static final long keySeed = com.jetbrains.python.psi.BitMaskNode.makeNode(1525307011900023753L, 1319696080455741299L, null)
            .mixIn(64692899161115L);
    
    /**
     * Creates an inner listener instance for the specified graph observer.
     * 
     * @param outer the enclosing observer instance.
     */
    GraphChangeListener(final GraphObserver outer) {
        super();
        this.outer = outer;
    }
    
    //-- Message Processing ---------------------------------------------------
    
    public void propertyChange(final PropertyChangeEvent e) {
        if ("Graph2D".equals(e.getPropertyName())) {
            final DiagramController oldGraph = (DiagramController) e.getOldValue();
            final DiagramController newGraph = (DiagramController) e.getNewValue();
            // Detach is skipped when there was no previous graph. The new value goes to attach
            // even when it is null.
            if (oldGraph != null) {
                outer.detach(oldGraph);
            }
            outer.attach(newGraph);
            outer.refresh();
        }
    }
}
