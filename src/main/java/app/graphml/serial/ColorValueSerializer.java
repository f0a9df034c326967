/*
 * Maps Color values to Color element text through the node serializer's colour helpers.
 */
package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;

import java.awt.Color;

/** Colour values as Color elements: #RRGGBB, or #RRGGBBAA when not opaque. */
class ColorValueSerializer extends PrimitiveElementSerializer {
    ColorValueSerializer() {
        super("Color");
    }

    public boolean accepts(Object value) {
        return value instanceof Color;
    }

    String toText(Object value) {
        return AbstractNodeRealizerSerializer.colorText((Color) value);
    }

    Object buildValue(String elementName, String text) throws GraphMLParseException {
        // Trims first, since parseColor accepts exactly 7 or 9 characters.
        return AbstractNodeRealizerSerializer.parseColor(text.trim());
    }
}
