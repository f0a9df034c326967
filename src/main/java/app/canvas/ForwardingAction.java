package app.canvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwarding actions simply deliver a trigger message to the Editor.
 */
class ForwardingAction extends AbstractAction {

    private final Editor owner;


    /**
     * Constructor
     *
     * @param editor the editor
     * @param name the action name
     */
    ForwardingAction(Editor editor, String name) {
        super(name);
        owner = editor;
    }

    /**
     * @param e The Event
     */
    public void actionPerformed(ActionEvent e) {
        // Every action event becomes a trigger with code 0 sent through the editor.
        owner.handleTrigger((byte) 0, owner.createTrigger(e));
    }
}
