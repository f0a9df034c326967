/*
 * Places an edge label by its share of the path's arc length. createBuffer projects a label box's
 * centre onto the path to find that share, and getBounds centres a box of the label's size on the
 * point that pointAt finds for a share. createList offers three fixed shares.
 */
package app.canvas;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BoundsModel;
import app.layout.LayoutContext;
import app.layout.LayoutItem;
import app.layout.LayoutView;

import java.util.List;

/**
 * Centres an edge label on the edge's path, at a share of the path's length: the parameter (a
 * Double); the default, 0.5, is the path's middle.
 */
public class AutoEdgeLabelModel implements BoundsModel {
    public Object getDefaultParameter() {
        return 0.5;
    }

    /** The share of the path point nearest the box's centre. */
    public Object createBuffer(Box start, LayoutContext path, LayoutItem source, LayoutItem target) {
        List<DiagramPoint> points = path.getPath();
        double px = start.getX() + start.getWidth() / 2;
        double py = start.getY() + start.getHeight() / 2;
        double total = length(points);
        double walked = 0;
        double best = Double.MAX_VALUE;
        // The share stays 0.5 when the path has fewer than two points, since the loop never runs.
        double share = 0.5;
        for (int i = 1; i < points.size(); i++) {
            DiagramPoint a = points.get(i - 1);
            DiagramPoint b = points.get(i);
            double piece = Math.hypot(b.x - a.x, b.y - a.y);
            // The centre is projected onto segment a-b and t is clamped to 0..1; a zero-length
            // segment uses t = 0 rather than dividing by zero. Example: a=(0,0), b=(10,0) and
            // centre (4,3) give t=0.4 and distance 3.
            double t = piece == 0 ? 0 : Math.max(0, Math.min(1, ((px - a.x) * (b.x - a.x) + (py - a.y) * (b.y - a.y)) / (piece * piece)));
            double distance = Math.hypot(a.x + t * (b.x - a.x) - px, a.y + t * (b.y - a.y) - py);
            if (distance < best) {
                best = distance;
                // The share is the arc length walked to the projected point over the total; a path
                // of zero length falls back to the middle.
                share = total == 0 ? 0.5 : (walked + t * piece) / total;
            }
            walked += piece;
        }
        return share;
    }

    public Object createEmptyBuffer() {
        return getDefaultParameter();
    }

    public Box getBounds(Region size, LayoutContext path, LayoutItem source, LayoutItem target, Object share) {
        DiagramPoint p = pointAt(path.getPath(), (Double) share);
        return new Box(p.x - size.getWidth() / 2, p.y - size.getHeight() / 2, size.getWidth(), size.getHeight());
    }

    /** The quarter, the middle and three quarters. */
    public Polyline createList(LayoutView view, LayoutContext path, LayoutItem source, LayoutItem target) {
        Polyline shares = new Polyline();
        shares.add(0.25);
        shares.add(0.5);
        shares.add(0.75);
        return shares;
    }

    static double length(List<DiagramPoint> points) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) length += Math.hypot(points.get(i).x - points.get(i - 1).x, points.get(i).y - points.get(i - 1).y);
        return length;
    }

    /** The point at the share of the path's length. */
    public static DiagramPoint pointAt(List<DiagramPoint> points, double share) {
        double left = share * length(points);
        for (int i = 1; i < points.size(); i++) {
            DiagramPoint a = points.get(i - 1);
            DiagramPoint b = points.get(i);
            double piece = Math.hypot(b.x - a.x, b.y - a.y);
            // Returns within the first segment long enough to cover the remaining distance,
            // skipping zero-length ones. Example: segments 10 and 30 with share 0.5 give left 20,
            // which passes the first (leaving 10) and lands a third of the way along the second.
            if (left <= piece && piece > 0) return new DiagramPoint(a.x + (b.x - a.x) * left / piece, a.y + (b.y - a.y) * left / piece);
            left -= piece;
        }
        // Reached when the share runs past the path's end or every segment has zero length.
        return points.get(points.size() - 1);
    }
}
