package app.io.graphml.input;

import org.w3c.dom.Node;

/** An element to read, offered to the deserialization handlers until one has set a result. */
public class DeserializationEvent {
    private final ParseContextCore context;
    private final Node xmlNode;
    private Object result;
    private boolean done;

    public DeserializationEvent(ParseContextCore context, Node xmlNode) {
        this.context = context;
        this.xmlNode = xmlNode;
    }

    public ParseContextCore getContext() {
        return context;
    }

    public Node getXmlNode() {
        return xmlNode;
    }

    public void setResult(Object result) {
        this.result = result;
        // The flag is kept apart from the result, so a null result still counts as set and stops
        // the handler chain.
        done = true;
    }

    public Object getResult() {
        return result;
    }

    public boolean hasResult() {
        return done;
    }
}
