package app.layout;

/** Thrown when a layouter cannot lay out a graph. */
public class LayoutException extends RuntimeException {
    /**
     * Unchecked, so layouters can throw it through doLayout without declaring it.
     */
    public LayoutException() {
    }

    public LayoutException(String message) {
        super(message);
    }
}
