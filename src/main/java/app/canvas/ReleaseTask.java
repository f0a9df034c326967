package app.canvas;

/**
 * Finishes and clears the handler's pending cursor.
 */
class ReleaseTask implements Runnable {
    private final CursorHandler owner;


    /**
     * Constructor
     *
     * @param handler the owning handler
     */
    ReleaseTask(CursorHandler handler) {
        owner = handler;
    }


    /**
     * Release the reference to the cursor.
     */
    public void run() {
        // Only a pending cursor is finished; a null or completed cursor is left alone.
        if (CursorHandler.getActiveCursor(owner) != null && CursorHandler.getActiveCursor(owner)
                .isPending()) {
            CursorHandler.getActiveCursor(owner).finish();
            // The reference is cleared so the finished cursor is not used again.
            CursorHandler.setActiveCursor(owner, null);
        }
    }
}
