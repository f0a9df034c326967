package app.canvas;

/** A step of a hierarchy walk; advance does some of it and tells whether it is done. */
interface Step {
    /**
     * NodeStep finishes in a single call and always returns true.
     */
    boolean advance();
}
