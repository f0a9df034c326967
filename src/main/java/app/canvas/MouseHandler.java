/*
 * Base for mouse handlers tied to one component. handleMouseEvent passes each event, with its own
 * ID, to the subclass's dispatchMouseEvent, and forwardMouseEvent lets subclasses pass an event on
 * to another component through the shared CanvasInput. Subclasses also supply the cursor.
 */
package app.canvas;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

abstract class MouseHandler {
   
    private JComponent component;
    
    private final CanvasInput input;
       
    //-- Construction ---------------------------------------------------------
    
    MouseHandler(final CanvasInput input, final JComponent component) {
        super();
        this.input = input;
        this.component = component;
    }

    //-- Properties -----------------------------------------------------------
    
    public abstract Cursor getCursor();
    
    public JComponent getComponent() {
        return this.component;
    }
    
    //-- Event Handling -------------------------------------------------------
    
    public void handleMouseEvent(final MouseEvent e) {
        // The ID comes from the event itself. Callers can instead invoke dispatchMouseEvent
        // directly with a different ID.
        dispatchMouseEvent(e, e.getID());
    }

    public abstract void dispatchMouseEvent(MouseEvent e, int id);
        
    protected void forwardMouseEvent(final Component comp, final MouseEvent source,
        final int id, final int when, final int modifiers)
    {
        input.forwardMouseEvent(comp, source, id, when, modifiers);
    }
}
