package app.layout.hierarchic;

import app.graph.EdgeList;
import app.layout.NodeLayout;

/**
 * The rows of a node's sides for its routed edges, three a side: one from the side's middle, one
 * from its counterclockwise corner running clockwise, one from its clockwise corner running back.
 * Corner rows start a quarter of the side in; passages around a side go 20 further out each.
 */
class NodeRoutes {
    final EdgeList edges = new EdgeList();
    private final NodeRow[] sideRows = new NodeRow[4];
    private final NodeRow[] clockwiseRows = new NodeRow[4];
    private final NodeRow[] counterClockwiseRows = new NodeRow[4];
    private final double[] passages = new double[4];

    NodeRoutes(NodeLayout bounds) {
        for (int i = 0; i < 4; i++) {
            sideRows[i] = new NodeRow(0, 0, i, false);
            counterClockwiseRows[i] = new NodeRow(0, 0, i, false);
            clockwiseRows[i] = new NodeRow(0, 0, i, true);
        }
        setBounds(bounds);
    }

    /** Puts the rows' origins on the node's box; the rows keep their edges. */
    void setBounds(NodeLayout bounds) {
        // Corners run (x,y), (x+w,y), (x+w,y+h), (x,y+h). Side i runs from corner i to corner i+1,
        // so sides 0 and 2 lie along the width and sides 1 and 3 along the height.
        double[] xs = {bounds.getX(), bounds.getX() + bounds.getWidth(), bounds.getX() + bounds.getWidth(), bounds.getX()};
        double[] ys = {bounds.getY(), bounds.getY(), bounds.getY() + bounds.getHeight(), bounds.getY() + bounds.getHeight()};
        for (int i = 0; i < 4; i++) {
            int next = (i + 1) % 4;
            // An 80-wide node gets a quarter of 20 on sides 0 and 2.
            double quarter = ((i & 1) == 0 ? bounds.getWidth() : bounds.getHeight()) / 4;
            place(sideRows[i], (xs[i] + xs[next]) / 2, (ys[i] + ys[next]) / 2, 0);
            place(counterClockwiseRows[i], xs[i], ys[i], quarter);
            // The clockwise row starts at corner i+1, the far end of side i.
            place(clockwiseRows[i], xs[next], ys[next], quarter);
        }
    }

    private static void place(NodeRow row, double x, double y, double inset) {
        row.originX = x;
        row.originY = y;
        // Spacing is never below 1. It is exactly 1 for the middle row and for a side of zero
        // length.
        row.setSpacing(Math.max(inset, 1));
        row.setStartExtent(inset);
    }

    void reset() {
        for (int i = 0; i < 4; i++) {
            sideRows[i].reset();
            clockwiseRows[i].reset();
            counterClockwiseRows[i].reset();
            // Passages restart from the side, so the next one is 20 out again.
            passages[i] = 0;
        }
    }

    NodeRow sideRow(int side) {
        return sideRows[side];
    }

    NodeRow clockwiseRow(int side) {
        return clockwiseRows[side];
    }

    NodeRow counterClockwiseRow(int side) {
        return counterClockwiseRows[side];
    }

    /** The distance out from the side of the next passage around it. */
    double nextPassage(int side) {
        // Each call goes 20 further out: 20, 40, 60, until reset.
        return passages[side] += 20;
    }
}
