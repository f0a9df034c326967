/*
 * Parses later texts as int when the value is an Integer, else as double, and accepts them only
 * within min..max inclusive.
 */
package app.balloon;

/** An int or double option between a minimum and a maximum. */
public class NumberOption extends OptionSet.Option {
    private final double min;
    private final double max;

    NumberOption(String section, Number value, double min, double max) {
        super(section, value);
        this.min = min;
        this.max = max;
    }

    void setText(String text) {
        // For an int option, "2.5" fails in parseInt with NumberFormatException.
        Number number = value instanceof Integer ? (Number) Integer.parseInt(text) : (Number) Double.parseDouble(text);
        if (number.doubleValue() < min || number.doubleValue() > max) throw new IllegalArgumentException(text + " not within " + min + ".." + max);
        value = number;
    }
}
