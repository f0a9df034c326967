package diagram.layout.hierarchic.config;

import app.graph.Node;

/** Order wishes for a layered layout's next run: a node right before or after another in its layer. */
public interface EdgeRouter {
    /**
     * Puts node right before reference in their shared layer; placeAfter is the mirror.
     */
    void placeBefore(Node reference, Node node);

    void placeAfter(Node reference, Node node);

    /** Drops the wishes. */
    void dispose();
}
