package polyline.routing;

import app.geom.Box;
import app.graph.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A cell of the partition: its box, the nodes it lies in, and attributes under DataKeys. */
class Annotated {
    final Box box;
    final int column;
    final int row;
    /** The nodes whose boxes hold the cell. */
    final List<Node> inside = new ArrayList<>();
    /**
     * Keys are matched by equals, and the DataKeys keys are strings.
     */
    private final Map<Object, Object> attributes = new HashMap<>();

    Annotated(Box box, int column, int row) {
        this.box = box;
        this.column = column;
        this.row = row;
    }

    /**
     * Null for a key never set.
     */
    Object get(Object key) {
        return attributes.get(key);
    }

    /**
     * The same as get.
     */
    Object getAttribute(Object key) {
        return get(key);
    }

    void set(Object key, Object value) {
        attributes.put(key, value);
    }

    Box getBounds() {
        return box;
    }

    double centerX() {
        // A box 10 wide at x 20 gives 25.
        return box.getX() + box.getWidth() / 2;
    }

    double centerY() {
        return box.getY() + box.getHeight() / 2;
    }
}
