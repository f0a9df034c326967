package app.io.graphml.input;

/** Where a reader's data may stand; DEFAULT: any element. */
public enum ParseScope {
    /**
     * The only constant, so every reader takes data anywhere.
     */
    DEFAULT
}
