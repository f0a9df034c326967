/*
 * A choice option starts at the value picked by index and afterwards accepts only texts that
 * appear in its array.
 */
package app.balloon;

import java.util.Arrays;

/** An option whose value is one of its values. */
public class ChoiceOption extends OptionSet.Option {
    private final String[] values;

    ChoiceOption(String section, String[] values, int index) {
        super(section, values[index]);
        this.values = values;
    }

    void setText(String text) {
        // Matching uses equals, so case matters; a rejected text leaves the value unchanged.
        if (!Arrays.asList(values).contains(text)) throw new IllegalArgumentException("not one of " + Arrays.toString(values) + ": " + text);
        value = text;
    }
}
