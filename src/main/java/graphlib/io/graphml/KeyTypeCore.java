package graphlib.io.graphml;

import java.util.function.Function;

/** The value type of a GraphML key, by its name in the key's "attr.type" attribute. */
public final class KeyTypeCore implements Comparable<Object> {
    public static final KeyTypeCore BOOLEAN = new KeyTypeCore("boolean", 0, KeyTypeCore::parseBoolean);
    /**
     * The number parsers throw NumberFormatException, an IllegalArgumentException, on bad text or
     * a number out of range.
     */
    public static final KeyTypeCore INT = new KeyTypeCore("int", 1, Integer::valueOf);
    public static final KeyTypeCore LONG = new KeyTypeCore("long", 2, Long::valueOf);
    public static final KeyTypeCore FLOAT = new KeyTypeCore("float", 3, Float::valueOf);
    public static final KeyTypeCore DOUBLE = new KeyTypeCore("double", 4, Double::valueOf);
    public static final KeyTypeCore STRING = new KeyTypeCore("string", 5, text -> text);

    private final String name;
    private final int ordinal;
    private final Function<String, Object> parser;

    private KeyTypeCore(String name, int ordinal, Function<String, Object> parser) {
        this.name = name;
        this.ordinal = ordinal;
        this.parser = parser;
    }

    /** The type with this GraphML name, or null. */
    public static KeyTypeCore valueOf(String name) {
        // The match is exact and case-sensitive; an unknown name gives null.
        for (KeyTypeCore type : new KeyTypeCore[]{BOOLEAN, INT, LONG, FLOAT, DOUBLE, STRING}) {
            if (type.name.equals(name)) return type;
        }
        return null;
    }

    /**
     * The value that the text of a data element stands for.
     *
     * @throws IllegalArgumentException when the text is no value of this type
     */
    public Object parse(String text) {
        // Only STRING keeps surrounding whitespace; other types are trimmed first, so " 42 "
        // parses as the int 42.
        return parser.apply(this == STRING ? text : text.trim());
    }

    private static Object parseBoolean(String text) {
        // Only true or false, in any case, is taken; Boolean.valueOf alone would turn any other
        // text into false.
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
            return Boolean.valueOf(text);
        }
        throw new IllegalArgumentException(text);
    }

    public String name() {
        return name;
    }

    public int compareTo(Object other) {
        return Integer.compare(ordinal, ((KeyTypeCore) other).ordinal);
    }

    @Override
    public String toString() {
        return name;
    }
}
