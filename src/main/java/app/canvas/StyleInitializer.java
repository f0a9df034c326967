package app.canvas;

/** Sets up a class registry when a style is assigned to it. */
public interface StyleInitializer {
    /**
     * Called with the registry the style is being assigned to.
     */
    void initialize(ClassRegistry registry);
}
