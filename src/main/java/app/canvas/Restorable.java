package app.canvas;

/** State that can be saved and later restored. */
interface Restorable {
    void save();

    /**
     * Brings back the state as it was at the last save.
     */
    void restore();
}
