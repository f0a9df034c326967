package polyline.routing;

import app.geom.Box;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Side;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The partition of the plane into cells, cut at the edges of the node boxes and obstacle boxes,
 * with a border of free cells round them; each cell knows the obstacles it meets and the nodes it
 * lies in.
 */
class Settings {
    private final List<ObstacleEntry> obstacles = new ArrayList<>();
    private Annotated[][] cells;

    void addObstacle(Box box, Object value) {
        obstacles.add(new ObstacleEntry(box, value));
    }

    /** The obstacles whose boxes meet the cell's inside. */
    List getObstacles(Annotated cell) {
        List<ObstacleEntry> met = new ArrayList<>();
        for (ObstacleEntry entry : obstacles) {
            Box b = entry.box;
            Box c = cell.box;
            // Strict tests: boxes that only share a border don't meet, as 0..10 and 10..20 in x.
            if (b.getX() < c.getX() + c.getWidth() && c.getX() < b.getX() + b.getWidth()
                    && b.getY() < c.getY() + c.getHeight() && c.getY() < b.getY() + b.getHeight()) {
                met.add(entry);
            }
        }
        return met;
    }

    /** The nodes the cell lies in, whose obstacles don't count in it. */
    List getExcluded(Annotated cell) {
        return cell.inside;
    }

    void build(LayoutGraph graph, double border) {
        TreeSet<Double> xs = new TreeSet<>();
        TreeSet<Double> ys = new TreeSet<>();
        List<Box> boxes = new ArrayList<>();
        // Node boxes come first, in cursor order, so boxes.get(k) below matches the k-th node.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) boxes.add(graph.getBox(nc.node()));
        for (ObstacleEntry entry : obstacles) boxes.add(entry.box);
        // The TreeSets drop repeated cuts, so boxes sharing an edge share one cut line.
        for (Box b : boxes) {
            xs.add(b.getX());
            xs.add(b.getX() + b.getWidth());
            ys.add(b.getY());
            ys.add(b.getY() + b.getHeight());
        }
        // No nodes and no obstacles give an empty grid.
        if (xs.isEmpty()) {
            cells = new Annotated[0][0];
            return;
        }
        // A node box 0..30 by 0..20 with border 10 gives cuts -10, 0, 30, 40 and -10, 0, 20, 30: 3
        // by 3 cells, the middle one in the node.
        xs.add(xs.first() - border);
        xs.add(xs.last() + border);
        ys.add(ys.first() - border);
        ys.add(ys.last() + border);
        Double[] x = xs.toArray(new Double[0]);
        Double[] y = ys.toArray(new Double[0]);
        cells = new Annotated[x.length - 1][y.length - 1];
        for (int i = 0; i < x.length - 1; i++) {
            for (int j = 0; j < y.length - 1; j++) {
                Annotated cell = new Annotated(new Box(x[i], y[j], x[i + 1] - x[i], y[j + 1] - y[j]), i, j);
                int k = 0;
                // Needs graph.nodes() to run in the same order as above.
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                    if (boxes.get(k++).contains(cell.box)) cell.inside.add(nc.node());
                }
                cells[i][j] = cell;
            }
        }
    }

    List<Annotated> cells() {
        List<Annotated> all = new ArrayList<>();
        for (Annotated[] column : cells) {
            for (Annotated cell : column) all.add(cell);
        }
        return all;
    }

    /** The number of cells. */
    int size() {
        return cells.length == 0 ? 0 : cells.length * cells[0].length;
    }

    /** The cell's place among the cells, 0 to size() - 1. */
    int index(Annotated cell) {
        // Column-major: with 3 rows, column 2, row 1 is 7.
        return cell.column * cells[0].length + cell.row;
    }

    /** The cell next to the given one towards the side, or null at the border. */
    Annotated neighbour(Annotated cell, Side side) {
        int i = cell.column + (side == Side.EAST ? 1 : side == Side.WEST ? -1 : 0);
        // SOUTH goes to the next row, towards larger y.
        int j = cell.row + (side == Side.SOUTH ? 1 : side == Side.NORTH ? -1 : 0);
        return i < 0 || j < 0 || i >= cells.length || j >= cells[0].length ? null : cells[i][j];
    }
}
