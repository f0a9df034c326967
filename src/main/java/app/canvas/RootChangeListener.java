package app.canvas;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/*internal*/ class RootChangeListener implements GraphListener {

    private final GraphEditor outer;
    
    /**
     * Creates an inner listener instance for the specified graph editor.
     * 
     * @param outer the enclosing editor instance.
     */
    RootChangeListener(final GraphEditor outer) {
        super();
        this.outer = outer;
    }
    
    //-- Message Processing ---------------------------------------------------
    
    public void onGraphEvent(final GraphEvent e) {
        // Only graph events of type 5 are acted on, and only when their subject is the view's root
        // graph.
        if (e.getType() == 5) {
            if (e.getSubject().equals(GraphEditor.getView(outer).getRootGraph())) {
                GraphEditor.onRootChanged(outer);
            }
        }
    }
}
