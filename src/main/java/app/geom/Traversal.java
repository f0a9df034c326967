package app.geom;

import java.util.List;
import java.util.function.BiConsumer;

/** Walks the pairs of boxes of a list. */
public final class Traversal {
    private Traversal() {
    }

    /** Hands each pair of overlapping boxes to the visitor, each pair once. */
    @SuppressWarnings("unchecked")
    public static void run(List boxes, BiConsumer visitor) {
        for (int i = 0; i < boxes.size(); i++) {
            Box a = (Box) boxes.get(i);
            // Starting at i + 1 visits each unordered pair once and never a box with itself.
            for (int j = i + 1; j < boxes.size(); j++) {
                Box b = (Box) boxes.get(j);
                // Comparisons are strict, so boxes that only share an edge or a corner are not a
                // pair.
                if (a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                        && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight()) {
                    visitor.accept(a, b);
                }
            }
        }
    }
}
