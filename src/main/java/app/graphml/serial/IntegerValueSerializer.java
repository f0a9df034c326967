/*
 * Writes an Integer as its toString text inside an Int element and reads it back by trimming the
 * text and parsing it with Integer.valueOf.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Integer values as Int elements. */
class IntegerValueSerializer extends PrimitiveElementSerializer {
    IntegerValueSerializer() {
        super("Int");
    }

    public boolean accepts(Object value) {
        return value instanceof Integer;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
