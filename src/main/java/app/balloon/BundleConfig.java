package app.balloon;

/** How an edge bundler treats the edges it is given: bundled, or left as they are (the default). */
public class BundleConfig {
    /**
     * False until set, so a new bundler leaves its edges as they are.
     */
    private boolean bundled;

    public boolean isBundled() {
        return bundled;
    }

    public void setBundled(boolean bundled) {
        this.bundled = bundled;
    }
}
