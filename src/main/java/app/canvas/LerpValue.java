/*
 * Linear interpolation between a fixed start and end; t starts at 0 and is never clamped.
 */
package app.canvas;

final class LerpValue implements Interpolable {
    private final double start;
    private final double end;
    private double t;

    public LerpValue(double start, double end) {
        this.t = 0;
        this.start = start;
        this.end = end;
    }

    public void setT(double t) {
        this.t = t;
    }

    public double interpolate() {
        // Example: start 10, end 20, t 0.25 gives 0.75*10 + 0.25*20 = 12.5; t = 2 gives 30.
        return (1.0 - t) * start + t * end;
    }

    public double getValue() {
        return (1.0 - t) * start + t * end;
    }
}
