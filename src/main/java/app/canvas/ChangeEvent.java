package app.canvas;

/** A change a forwarding host passes on. */
class ChangeEvent {
    /**
     * Not Swing's ChangeEvent; it carries only the source.
     */
    final Object source;

    ChangeEvent(Object source) {
        this.source = source;
    }
}
