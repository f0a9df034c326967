package app.balloon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Named options in sections: choices, bounded numbers and switches, each with a default. Items
 * are added to the section last used; set changes an item by key from its text.
 */
public class OptionSet {
    private final String name;
    /**
     * Keeps insertion order for getKeys; a repeated key replaces the old item but keeps its old
     * position.
     */
    private final Map<String, Option> items = new LinkedHashMap<>();
    /**
     * Null until useSection is called; items added before that carry a null section.
     */
    private String section;

    public OptionSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** An item: its section, value and the condition under which it is enabled. */
    public static class Option {
        final String section;
        Object value;
        /**
         * Always enabled until OptionRules.enableIf sets a condition.
         */
        BooleanSupplier enabled = () -> true;

        Option(String section, Object value) {
            this.section = section;
            this.value = value;
        }

        /** Takes the value from its text: true or false. */
        void setText(String text) {
            // Only the exact lower-case words pass; Boolean.parseBoolean alone would read any
            // other text as false.
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("not true or false: " + text);
            value = Boolean.parseBoolean(text);
        }
    }

    /** Adds the following items to the section. */
    public void useSection(String section) {
        this.section = section;
    }

    private <T extends Option> T add(String key, T item) {
        items.put(key, item);
        return item;
    }

    public ChoiceOption addChoice(String key, String[] values, int index) {
        // The section is read now, so a later useSection doesn't move the item.
        return add(key, new ChoiceOption(section, values, index));
    }

    public NumberOption addInt(String key, int value, int min, int max) {
        return add(key, new NumberOption(section, value, min, max));
    }

    public NumberOption addDouble(String key, double value, double min, double max) {
        return add(key, new NumberOption(section, value, min, max));
    }

    public Option addBool(String key, boolean value) {
        return add(key, new Option(section, value));
    }

    private Option item(String key) {
        Option item = items.get(key);
        // Unknown keys throw rather than yield null.
        if (item == null) throw new IllegalArgumentException("no option " + key);
        return item;
    }

    public Object get(String key) {
        return item(key).value;
    }

    public String getString(String key) {
        return (String) get(key);
    }

    public boolean getBool(String key) {
        // Throws ClassCastException when the item holds no Boolean.
        return (Boolean) get(key);
    }

    public int getInt(String key) {
        // Number covers int and double options; a double is truncated, e.g. 2.7 gives 2.
        return ((Number) get(key)).intValue();
    }

    public double getDouble(String key) {
        return ((Number) get(key)).doubleValue();
    }

    /** Sets the item from its text: one of a choice's values, a number in range, true or false. */
    public void set(String key, String text) {
        // Each item parses by its own rule: choice, number or boolean.
        item(key).setText(text);
    }

    public boolean isEnabled(String key) {
        // The condition is evaluated at each call, not cached.
        return item(key).enabled.getAsBoolean();
    }

    /** The keys of the section's items, in the order they were added. */
    public List<String> getKeys(String section) {
        List<String> keys = new ArrayList<>();
        items.forEach((key, item) -> {
            if (item.section.equals(section)) keys.add(key);
        });
        return keys;
    }
}
