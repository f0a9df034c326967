package app.layout.organic.force;

import layout.organic.force.DefaultStopCriterion;
import layout.organic.force.LayoutState;

/**
 * When a run stops: its temperature cools by the step size each iteration, and the run stops below
 * the threshold, past the time limit (ms) or at the iteration limit.
 */
public class ForceSettings extends DefaultStopCriterion {
    private long timeLimit = Long.MAX_VALUE;
    private double stepSize = 0.02;
    private double threshold = 0.001;

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setStepSize(double stepSize) {
        this.stepSize = stepSize;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    @Override
    public double computeTemperature(LayoutState state) {
        // Temperature falls geometrically: with step 0.02 and threshold 0.001, 0.98^n first drops
        // below 0.001 at iteration 342.
        return Math.pow(1 - stepSize, state.getIteration());
    }

    @Override
    public boolean shouldStop(LayoutState state) {
        // Any one condition stops the run; the default time limit is never passed.
        return super.shouldStop(state) || computeTemperature(state) < threshold
                || System.currentTimeMillis() - state.getStartTime() > timeLimit;
    }
}
