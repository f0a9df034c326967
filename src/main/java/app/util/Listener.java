package app.util;

/** A buffer a layout run holds while it runs; disposed at its end. */
public class Listener {
    private boolean disposed;

    public void dispose() {
        // Only marks the buffer; calling again changes nothing.
        disposed = true;
    }
}
