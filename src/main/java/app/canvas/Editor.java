package app.canvas;

import java.awt.event.ActionEvent;

/** Takes triggers (an action's event under a kind number); ForwardingAction sends kind 0. */
abstract class Editor {
    /** The trigger for an action event: the event itself. */
    Object createTrigger(ActionEvent e) {
        // Subclasses may wrap the event; by default the event is the trigger.
        return e;
    }

    abstract void handleTrigger(byte kind, Object trigger);
}
