package app.layout;

/** A layouter that wraps another one. */
public abstract class LayoutStage {
}
