/*
 * Holds a connector's active flag, true from creation, and tells each registered listener on every
 * setActive call, even when the value is unchanged.
 */
package app.canvas;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.List;

/** The state of a connector: active until deactivated, which its listeners hear of. */
class ConnectorState {
    private boolean active = true;
    private final List<ChangeListener> listeners = new ArrayList<>();

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
        // Looping over a copy lets a listener add or remove listeners while it is notified without
        // upsetting the loop.
        for (ChangeListener listener : new ArrayList<>(listeners)) listener.stateChanged(new ChangeEvent(this));
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
