package app.layout;

/** A parameter of the label models' methods. */
public interface LayoutContext {
}
