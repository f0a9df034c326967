/*
 * Pairs a port candidate with its PortConstraint, which is set once at construction and only read
 * afterwards.
 */
package app.layout;

import diagram.layout.PortConstraint;

/** A port candidate with its constraint. */
public class Connector {
    private final PortConstraint constraint;

    public Connector(PortConstraint constraint) {
        this.constraint = constraint;
    }

    public PortConstraint getConstraint() {
        return constraint;
    }
}
