/*
 * Writes a java.awt.Font as name-STYLE-size text and parses that text back, turning the style word
 * into Font's style number through its index in STYLES.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

import java.awt.Font;

/** Font values as Font elements: name-STYLE-size (STYLE: PLAIN, BOLD, ITALIC, BOLDITALIC). */
class FontValueSerializer extends PrimitiveElementSerializer {
    /**
     * Indexed by Font's style value (PLAIN 0, BOLD 1, ITALIC 2, BOLD plus ITALIC 3), so the order
     * must match those constants.
     */
    private static final String[] STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

    FontValueSerializer() {
        super("Font");
    }

    public boolean accepts(Object value) {
        return value instanceof Font;
    }

    String toText(Object value) {
        Font font = (Font) value;
        return font.getName() + "-" + STYLES[font.getStyle()] + "-" + font.getSize();
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        String[] parts = text.trim().split("-");
        // Example: "Dialog-BOLD-12" splits into three parts and BOLD is at index 1, giving new
        // Font("Dialog", 1, 12); any other count of parts gives -1.
        int style = parts.length == 3 ? java.util.Arrays.asList(STYLES).indexOf(parts[1]) : -1;
        // parts[2] is only read once style is at least 0, which needs exactly three parts, so the
        // index is in range.
        if (style < 0 || !parts[2].matches("\\d+")) throw new GraphMLParseException("Invalid content for " + elementName + ".");
        return new Font(parts[0], style, Integer.parseInt(parts[2]));
    }
}
