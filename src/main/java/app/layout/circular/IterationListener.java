package app.layout.circular;

import layout.organic.force.ForceDirectedLayouter;
import layout.organic.force.GraphConfigurator;

/** Hears of a run's iterations; it installs nothing. */
class IterationListener implements GraphConfigurator {
    /**
     * Left empty: the layouter gets no steps or settings from this listener.
     */
    public void configure(ForceDirectedLayouter layouter) {
    }
}
