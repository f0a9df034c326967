package app.canvas;

/** The context a provider hands out. */
public interface Context {
}
