/*
 * Maps Boolean values to Boolean element text and back, case-sensitively.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Boolean values as Boolean elements. */
class BooleanValueSerializer extends PrimitiveElementSerializer {
    BooleanValueSerializer() {
        super("Boolean");
    }

    public boolean accepts(Object value) {
        return value instanceof Boolean;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        // Only true or false are accepted after trimming, so TRUE or yes fail instead of reading
        // as false.
        if (text.trim().equals("true") || text.trim().equals("false")) return Boolean.valueOf(text.trim());
        throw new GraphMLParseException("Invalid content for " + elementName + ".");
    }
}
