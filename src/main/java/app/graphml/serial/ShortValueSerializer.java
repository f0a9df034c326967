/*
 * Writes Short values as the text of a Short element and reads them back after trimming
 * whitespace.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

/** Short values as Short elements. */
class ShortValueSerializer extends PrimitiveElementSerializer {
    ShortValueSerializer() {
        super("Short");
    }

    public boolean accepts(Object value) {
        return value instanceof Short;
    }

    String toText(Object value) {
        return value.toString();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        try {
            return Short.valueOf(text.trim());
        } catch (NumberFormatException e) {
            // Covers non-numbers and values outside -32768..32767, such as 40000.
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
