package app.canvas;

/** Makes components for a context. */
class ComponentFactory {
    /**
     * Fixed when the factory is made.
     */
    final Object context;

    ComponentFactory(Object context) {
        this.context = context;
    }
}
