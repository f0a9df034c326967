package polyline.routing;

import app.graph.Edge;

/** The descriptor of a grouped edge; for an edge reversed for the run its end lengths swap. */
class LazyEdgeDescriptor extends EdgeLayoutDescriptor {
    private final EdgeLayoutDescriptor descriptor;
    private final boolean reversed;

    LazyEdgeDescriptor(PolylineEdgeLayout layout, EdgeLayoutDescriptor descriptor, Edge edge, boolean reversed) {
        this.descriptor = descriptor;
        this.reversed = reversed;
    }

    @Override
    public double getSourceEndLength() {
        // With reversed set, source 10 and target 20 read as source 20 and target 10; otherwise
        // both pass through.
        return reversed ? descriptor.getTargetEndLength() : descriptor.getSourceEndLength();
    }

    @Override
    public double getTargetEndLength() {
        return reversed ? descriptor.getSourceEndLength() : descriptor.getTargetEndLength();
    }
}
