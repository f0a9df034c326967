package app.canvas;

/** Holds the connector being drawn and watches it until it ends. */
class ConnectorSource {
    private ConnectorState connector;

    /**
     * Sets the connector without adding a watcher, unlike start.
     */
    static void setConnector(ConnectorSource source, ConnectorState connector) {
        source.connector = connector;
    }

    ConnectorState getConnector() {
        return connector;
    }

    void start(ConnectorState state) {
        connector = state;
        // Each call adds another watcher, even for the same state.
        state.addChangeListener(new SourceWatcher(this));
    }
}
