package app.canvas;

import javax.swing.SwingUtilities;

/** Shows a hover tip and hides it later: the latest hide asked for runs, unless the tip is held. */
class TooltipManager {
    private final TooltipState state = new TooltipState();

    static TooltipState getState(TooltipManager manager) {
        return manager.state;
    }

    /** A hide that runs later on the event thread; a later request replaces it. */
    DeferredHideTask hideLater() {
        DeferredHideTask task = new DeferredHideTask(this);
        // Recorded before scheduling, so a queued hide can tell whether a newer one has replaced
        // it.
        TooltipState.setPendingHide(state, task);
        SwingUtilities.invokeLater(task);
        return task;
    }
}
