/*
 * Callback that receives a graph Element to handle.
 */
package app.canvas;

import app.graph.Element;

public interface EventHandler {
    
    //-- Message Handling -----------------------------------------------------
    
    public void handle(Element e);

}
