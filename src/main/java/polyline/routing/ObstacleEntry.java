package polyline.routing;

import app.geom.Box;

/** An obstacle of the partition: its box and what it stands for. */
class ObstacleEntry {
    /**
     * Read directly by the overlap test in Settings.
     */
    final Box box;
    private final Object value;

    ObstacleEntry(Box box, Object value) {
        this.box = box;
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}
