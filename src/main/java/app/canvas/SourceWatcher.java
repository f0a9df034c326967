package app.canvas;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Clears the owner's connector once it is no longer active.
 */
final class SourceWatcher implements ChangeListener {

    private final ConnectorSource owner;

    SourceWatcher(ConnectorSource source) {
        owner = source;
    }


    /**
     * Release the Listener when complete.
     */
    public void stateChanged(ChangeEvent evt) {

        // The event source must be a ConnectorState or the cast fails.
        ConnectorState connector = (ConnectorState) evt.getSource();

        if (!connector.isActive()) {
            // Stops listening first, so later changes from this connector are not handled.
            connector.removeChangeListener(this);
            // Clears the owner's connector reference once the connector reports it is inactive.
            ConnectorSource.setConnector(owner, null);

        }

    }
}
