package app.canvas;

/** The path calculator of the default style. */
class DefaultPathCalculator implements PathCalculator {
}
