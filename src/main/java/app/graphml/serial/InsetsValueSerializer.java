/*
 * Writes java.awt.Insets as comma-separated top,left,bottom,right text and parses it back in the
 * same order.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

import java.awt.Insets;

/** Insets values as Insets elements: top,left,bottom,right. */
class InsetsValueSerializer extends PrimitiveElementSerializer {
    InsetsValueSerializer() {
        super("Insets");
    }

    public boolean accepts(Object value) {
        return value instanceof Insets;
    }

    String toText(Object value) {
        Insets insets = (Insets) value;
        return insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right;
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        String[] sides = text.trim().split(",");
        try {
            // Example: "1,2,3,4" gives top 1, left 2, bottom 3, right 4. Fields past the fourth
            // are ignored, and spaces inside a field such as " 2" are not trimmed.
            return new Insets(Integer.parseInt(sides[0]), Integer.parseInt(sides[1]), Integer.parseInt(sides[2]), Integer.parseInt(sides[3]));
        } catch (RuntimeException e) {
            throw new GraphMLParseException("Invalid content for " + elementName + ".");
        }
    }
}
