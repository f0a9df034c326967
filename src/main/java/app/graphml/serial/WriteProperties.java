package app.graphml.serial;

import app.io.graphml.output.WriteContextCore;

/** Reads switches of a write. */
final class WriteProperties {
    private WriteProperties() {
    }

    /** Whether the write's property under the key is TRUE. */
    static boolean isEnabled(WriteContextCore context, String key) {
        // A string true or an absent key counts as off.
        return Boolean.TRUE.equals(context.getSerializationProperty(key));
    }
}
