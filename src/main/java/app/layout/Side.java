package app.layout;

/** A side of a box, and the direction towards it: north is up (smaller y). */
public final class Side {
    public static final Side NORTH = new Side(0);
    public static final Side EAST = new Side(1);
    public static final Side SOUTH = new Side(2);
    public static final Side WEST = new Side(3);
    private static final Side[] ALL = {NORTH, EAST, SOUTH, WEST};

    private final int index;

    private Side(int index) {
        this.index = index;
    }

    public Side opposite() {
        // Indices run clockwise from north, so two steps on is the opposite: EAST 1 gives WEST 3.
        return ALL[(index + 2) % 4];
    }

    /** Whether a move towards this side runs along x. */
    public boolean isHorizontal() {
        return this == EAST || this == WEST;
    }

    /** The sign of a move towards this side along its axis. */
    public int sign() {
        // Positive for south and east, as y grows downwards and x rightwards.
        return this == SOUTH || this == EAST ? 1 : -1;
    }

    public static Side[] values() {
        // A copy, so callers can't change the shared array.
        return ALL.clone();
    }
}
