package app.canvas;

/** Takes change events. */
interface ListenerTarget {
    /**
     * Called once for each change event delivered to the target.
     */
    void onChange(ChangeEvent e);
}
