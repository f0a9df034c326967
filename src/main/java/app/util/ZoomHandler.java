package app.util;

/** Takes zoom changes: a new zoom, or a factor for the current one. */
public interface ZoomHandler {
    void applyZoom(double zoom);

    /**
     * E.g. factor 2 on zoom 0.5 gives zoom 1.
     */
    void adjustZoom(double factor);
}
