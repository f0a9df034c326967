/*
 * Writes a Double as its toString text inside a Double element and reads it back by trimming the
 * text and parsing it with Double.valueOf.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Double values as Double elements. */
class DoubleValueSerializer extends PrimitiveElementSerializer {
    DoubleValueSerializer() {
        super("Double");
    }

    public boolean accepts(Object value) {
        return value instanceof Double;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
