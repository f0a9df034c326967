package app.canvas;

/** The state of a hover tip: shown, held (the pointer on the tip), and the hide waiting to run. */
class TooltipState {
    private boolean visible;
    /**
     * While this is true, a waiting hide should leave the tip shown.
     */
    private boolean held;
    /**
     * Only the latest hide is kept; setting a new one drops the reference to the older one.
     */
    private DeferredHideTask pendingHide;

    static DeferredHideTask getPendingHide(TooltipState state) {
        return state.pendingHide;
    }

    static void setPendingHide(TooltipState state, DeferredHideTask task) {
        state.pendingHide = task;
    }

    static boolean isHeld(TooltipState state) {
        return state.held;
    }

    void setHeld(boolean held) {
        this.held = held;
    }

    void show() {
        visible = true;
    }

    void hide() {
        visible = false;
    }

    boolean isVisible() {
        return visible;
    }
}
