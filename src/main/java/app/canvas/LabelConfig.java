package app.canvas;

/** A part of a port configuration. */
public interface LabelConfig {
}
