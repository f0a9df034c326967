package app.io;

/** Turns class names into the form they are stored in, and back; they are stored as they are. */
public final class ClassNameCodec {
    private ClassNameCodec() {
    }

    public static String encode(String className) {
        return className;
    }

    /**
     * The inverse of encode: decode(encode(name)) always returns name unchanged.
     */
    public static String decode(String stored) {
        return stored;
    }
}
