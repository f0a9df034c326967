package app.layout.circular;

import app.layout.organic.force.RadiusTarget;

/** The periphery circle of a PeripheralCircularLayouter run, as a radius target. */
class CircleRadius extends RadiusTarget {
    /**
     * Adds no state of its own to RadiusTarget.
     */
    CircleRadius(PeripheralCircularLayouter layouter) {
    }
}
