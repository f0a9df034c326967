package polyline.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * Pieces that lie side by side in one range: spread evenly across the range all their cells
 * leave, in DistanceComparator order.
 */
class ForceModel {
    final List<PolylineSegment> segments = new ArrayList<>();
    private double low = -Double.MAX_VALUE;
    private double high = Double.MAX_VALUE;

    void narrow(Span range) {
        low = Math.max(low, range.from);
        high = Math.min(high, range.to);
    }

    void spread() {
        // Every piece narrows the range and takes this model as owner, even when nothing is spread
        // below.
        for (PolylineSegment segment : segments) {
            segment.applyToBends(this);
            segment.setLayoutOwner(this);
        }
        if (segments.size() < 2 || low >= high) {
            return;
        }
        segments.sort(new DistanceComparator((AccessMarker) null));
        for (int i = 0; i < segments.size(); i++) {
            // Places keep off the range ends: low 0, high 30 and two pieces give 10 and 20.
            segments.get(i).setCoordinate(low + (high - low) * (i + 1) / (segments.size() + 1));
        }
    }
}
