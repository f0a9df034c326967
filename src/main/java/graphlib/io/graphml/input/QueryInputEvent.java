package graphlib.io.graphml.input;

import org.w3c.dom.Element;

/** Asks which input registrations apply to one key declaration of a file being read. */
public class QueryInputEvent {
    private final Element keyDefinition;

    /**
     * Holds the key element itself, so later changes to it show through this event.
     */
    public QueryInputEvent(Element keyDefinition) {
        this.keyDefinition = keyDefinition;
    }

    /** The key element, with its id, for, attr.name and attr.type attributes. */
    public Element getKeyDefinition() {
        return keyDefinition;
    }
}
