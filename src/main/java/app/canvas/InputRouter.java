package app.canvas;

import java.util.ArrayList;
import java.util.List;

/** Repaints a canvas when one of its layers is drawn there. */
class InputRouter {
    private final ViewTransform canvas;
    private final List<PreviewLayer> layers = new ArrayList<>();

    InputRouter(ViewTransform canvas) {
        this.canvas = canvas;
    }

    void add(PreviewLayer layer) {
        layers.add(layer);
    }

    void update() {
        // Repaints only when at least one added layer is currently among the canvas's drawables.
        if (layers.stream().anyMatch(canvas.getDrawables()::contains)) canvas.repaint();
    }
}
