package app.canvas;

/** Follows the cursor a view shows while an action waits: the active one finishes on release. */
class CursorHandler {
    private PendingCursor activeCursor;

    /** A cursor shown until its action is done. */
    static class PendingCursor {
        /**
         * A new cursor is pending; once finished it stays finished.
         */
        private boolean pending = true;

        boolean isPending() {
            return pending;
        }

        void finish() {
            pending = false;
        }
    }

    static PendingCursor getActiveCursor(CursorHandler handler) {
        return handler.activeCursor;
    }

    static void setActiveCursor(CursorHandler handler, PendingCursor cursor) {
        // Replacing the active cursor does not finish the old one.
        handler.activeCursor = cursor;
    }
}
