package graphlib.io.graphml;

/** Chooses the keys an input registration applies to. */
public interface InputHandlerPredicateCore {
    /**
     * True when the registration should take the key in the event.
     */
    boolean isValid(graphlib.io.graphml.input.QueryInputEvent event);
}
