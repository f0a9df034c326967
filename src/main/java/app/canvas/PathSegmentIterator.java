/*
 * Adapts a singly linked chain of PathSegment nodes to Java2D's PathIterator. Each segment writes
 * its own type and coordinates, next() follows the link, and iteration ends when the link is null.
 */
package app.canvas;

import java.awt.geom.PathIterator;

final class PathSegmentIterator implements PathIterator {
    
    private final int windingRule;
    
    private PathSegment segment;
    
    //-- Construction ---------------------------------------------------------
    
    PathSegmentIterator(final PathSegment segment, final int windingRule) {
        super();
        // The winding rule is fixed when the iterator is built and is reported back unchanged.
        this.windingRule = windingRule;
        this.segment = segment;
    }
    
    //-- PathIterator Interface -----------------------------------------------
    
    public int currentSegment(final float[] coords) {
        return segment.getSegment(coords);
    }

    public int currentSegment(final double[] coords) {
        return segment.getSegment(coords);
    }

    public int getWindingRule() {
        return windingRule;
    }

    public boolean isDone() {
        return segment == null;
    }

    public void next() {
        segment = segment.next;
    }
}
