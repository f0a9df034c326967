package app.io.graphml.output;

/** A value to write, offered to the serialization handlers until one has handled it. */
public class SerializationEvent {
    private final WriteContextCore context;
    private final Object item;
    /**
     * Starts false. serialize stops at the first handler after which this is true.
     */
    private boolean handled;

    public SerializationEvent(WriteContextCore context, Object item) {
        this.context = context;
        this.item = item;
    }

    public WriteContextCore getContext() {
        return context;
    }

    public Object getItem() {
        return item;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * Setting it back to false lets later handlers and the serializers still take the item.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
