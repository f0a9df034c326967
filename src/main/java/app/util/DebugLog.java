/*
 * Sends debug messages to the "app" logger at FINE, so they show only when that level is enabled.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Debug messages, logged at FINE. */
public final class DebugLog {
    private static final Logger LOG = Logger.getLogger("app");

    private DebugLog() {
    }

    public static void log(String message) {
        LOG.log(Level.FINE, message);
    }
}
