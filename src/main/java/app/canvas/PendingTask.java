package app.canvas;

/** A task of a node walk; step does some of it and tells whether it is done. */
interface PendingTask {
    /**
     * A caller keeps calling until it reports the task done.
     */
    boolean step();
}
