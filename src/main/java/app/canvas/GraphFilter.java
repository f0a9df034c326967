package app.canvas;

import app.graph.GraphElement;
import app.util.Filter;

/**
 * Accepts only objects contained in the given graph.
 */
class GraphFilter implements Filter {
    
    private final DiagramController graph;
    
    /**
     * Creates a new filter object for the given graph.
     * 
     * @param graph the diagram graph.
     */
    GraphFilter(final DiagramController graph) {
        super();
        this.graph = graph;
    }
    
    //-- Filter Interface -----------------------------------------------------
    
    public boolean accept(final Object obj) {
        // Any object that is not a GraphElement causes a ClassCastException.
        return graph.contains((GraphElement) obj);
    }
}
