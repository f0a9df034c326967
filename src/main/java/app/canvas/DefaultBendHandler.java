package app.canvas;

/** The bend handler of the default style. */
class DefaultBendHandler implements BendHandler {
}
