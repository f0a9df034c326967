package app.graph;

/** Told of graph events. */
public interface GraphListener {
    /**
     * Called once per event; event.getType() tells which kind of change happened.
     */
    void onGraphEvent(GraphEvent event);
}
