/*
 * Writes a Long as its toString text inside a Long element and reads it back by trimming the text
 * and parsing it with Long.valueOf.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Long values as Long elements. */
class LongValueSerializer extends PrimitiveElementSerializer {
    LongValueSerializer() {
        super("Long");
    }

    public boolean accepts(Object value) {
        return value instanceof Long;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
