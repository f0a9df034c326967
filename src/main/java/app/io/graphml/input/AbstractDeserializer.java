package app.io.graphml.input;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the data of the keys it matches: the parse hands it each data element, with the item
 * the data belongs to as the current object. A strict reader refuses data it reads nothing from.
 */
public abstract class AbstractDeserializer {
    /**
     * Strict unless setStrict(false) is called, so by default a read that yields null throws.
     */
    private boolean strict = true;

    /** A reader for data in the scope; DEFAULT, the only one, takes data anywhere. */
    protected AbstractDeserializer(ParseScope scope) {
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public abstract boolean matchesType(Element key);

    public void onStart(ParseContextCore context) throws GraphMLParseException {
    }

    /**
     * Returns null when the element holds nothing this reader reads.
     */
    protected abstract Object readChildElement(ParseContextCore context, Node data) throws GraphMLParseException;

    /** Reads one data element. */
    public Object read(ParseContextCore context, Node data) throws GraphMLParseException {
        Object value = readChildElement(context, data);
        // A null value fails only in strict mode; a lenient reader hands null back. The cast is
        // made only when throwing and takes the data node to be an element.
        if (value == null && strict) throw new GraphMLParseException("Nothing to read in the data of key " + ((Element) data).getAttribute("key"));
        return value;
    }
}
