package app.canvas;

/** A value between two ends, at a share t of the way. */
interface Interpolable {
    /**
     * zoomTo sets t from 0.1 up to 1, so its last step asks for the end value.
     */
    void setT(double t);

    double interpolate();

    double getValue();
}
