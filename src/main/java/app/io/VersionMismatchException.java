package app.io;

import java.io.IOException;

/** Stored data of another version than the reader's. */
public class VersionMismatchException extends IOException {
    public VersionMismatchException(byte expected, byte found) {
        // Bytes print as signed decimals, so a found 0xFF reads as -1.
        super("expected version " + expected + ", found " + found);
    }
}
