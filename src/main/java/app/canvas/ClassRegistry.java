package app.canvas;

/** A class of diagram elements with the style assigned to it; all share one style registry. */
public class ClassRegistry {
    /**
     * One registry for every instance, made with a null access tag.
     */
    private static final StyleRegistry STYLES = new StyleRegistry((AccessTag) null);
    private StyleBundle style;

    public static StyleRegistry getStyles() {
        return STYLES;
    }

    static StyleBundle getStyle(ClassRegistry registry) {
        // An unset style falls back to the shared registry's default style.
        return registry.style == null ? STYLES.getDefaultStyle() : registry.style;
    }

    static void setStyle(ClassRegistry registry, StyleBundle style) {
        // Assigning here does not call refresh.
        registry.style = style;
    }

    /** Called when a new style is assigned; subclasses take it up. */
    public void refresh() {
    }
}
