package app.layout.hierarchic;

/** Side indices clockwise from the top: north 0, east 1, south 2, west 3. */
class DirectionUtil {
    /** The index of a side constant (1 N, 4 E, 2 S, 8 W); any other gives the fallback. */
    static int toIndex(byte side, int fallback) {
        // The constants are single bits, not in clockwise order: east is 4 yet index 1.
        switch (side) {
            case 1:
                return 0;
            case 4:
                return 1;
            case 2:
                return 2;
            case 8:
                return 3;
            default:
                return fallback;
        }
    }
}
