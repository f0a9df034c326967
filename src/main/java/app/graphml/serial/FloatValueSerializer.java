/*
 * Writes a Float as its toString text inside a Float element and reads it back by trimming the
 * text and parsing it with Float.valueOf.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Float values as Float elements. */
class FloatValueSerializer extends PrimitiveElementSerializer {
    FloatValueSerializer() {
        super("Float");
    }

    public boolean accepts(Object value) {
        return value instanceof Float;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            return Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
