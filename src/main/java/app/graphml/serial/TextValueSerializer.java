/*
 * Writes and reads String values as the text of a String element.
 */
package app.graphml.serial;

/** String values as String elements. */
class TextValueSerializer extends PrimitiveElementSerializer {
    TextValueSerializer() {
        super("String");
    }

    public boolean accepts(Object value) {
        return value instanceof String;
    }

    String toText(Object value) {
        return (String) value;
    }

    Object buildValue(String elementName, String text) {
        // Returned exactly as read, without the trimming that numeric readers apply.
        return text;
    }
}
