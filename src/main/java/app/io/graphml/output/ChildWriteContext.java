/*
 * Wraps a parent write context for nested output: properties always come from the parent, while
 * serialize passes this context on so serializers see the local lookups and writer.
 */
package app.io.graphml.output;

import java.util.HashMap;
import java.util.Map;

/** A write context inside another: its own lookups (and writer, if given) first, the rest from the parent. */
public class ChildWriteContext implements WriteContextCore {
    private final WriteContextCore parent;
    private final XmlWriter writer;
    private final Map<Class, Object> lookups = new HashMap<>();

    public ChildWriteContext(WriteContextCore parent) {
        // Without a writer of its own it keeps the parent's, fetched once here into a final field,
        // so a later change of the parent's writer is not followed.
        this(parent, parent.getWriter());
    }

    public ChildWriteContext(WriteContextCore parent, XmlWriter writer) {
        this.parent = parent;
        this.writer = writer;
    }

    public void setLookup(Class type, Object value) {
        lookups.put(type, value);
    }

    public Object lookup(Class type) {
        return lookups.containsKey(type) ? lookups.get(type) : parent.lookup(type);
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public Object getSerializationProperty(Object key) {
        return parent.getSerializationProperty(key);
    }

    public void serialize(Object value) throws GraphMLWriteException {
        GraphMLWriter.serialize(this, value);
    }
}
