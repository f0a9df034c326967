/*
 * Maps Byte values to Byte element text and back.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Byte values as Byte elements. */
class ByteValueSerializer extends PrimitiveElementSerializer {
    ByteValueSerializer() {
        super("Byte");
    }

    public boolean accepts(Object value) {
        return value instanceof Byte;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            // Text outside -128..127 or not an integer throws NumberFormatException, reported as
            // invalid content.
            return Byte.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
