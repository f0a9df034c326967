package app.canvas;

/**
 * Hides the tooltip after a delay, unless the hide was superseded or the tooltip is being held.
 */
class DeferredHideTask implements Runnable {
    
    private final TooltipManager outer;
    
    /**
     * Creates a new (inner) instance of this listener.
     *
     * @param outer the enclosing manager.
     */
    DeferredHideTask(final TooltipManager outer) {
        super();
        this.outer = outer;
    }
    
    //-- Runnable Interface ---------------------------------------------------
    
    public void run() {
        // The identity check makes stale tasks do nothing. Only the most recently scheduled hide
        // may clear the pending hide and hide the tooltip.
        if (TooltipState.getPendingHide(TooltipManager.getState(outer)) == this &&
            !TooltipState.isHeld(TooltipManager.getState(outer)))
        {
            TooltipState.setPendingHide(TooltipManager.getState(outer), null);
            TooltipManager.getState(outer).hide();
        }
    }
}
