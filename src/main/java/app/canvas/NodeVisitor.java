/*
 * Callback that receives each DiagramNode a traversal visits.
 */
package app.canvas;

public interface NodeVisitor {
    
    //-- Visitation -----------------------------------------------------------
    
    public void visit(DiagramNode node);
}
