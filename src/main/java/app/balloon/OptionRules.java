package app.balloon;

import java.util.function.BooleanSupplier;

/** Rules between the items of an option set: an item enabled only while a condition holds. */
public class OptionRules {
    /** Rules for the items of the set. */
    public OptionRules(OptionSet options) {
    }

    /** Holds while the choice has the value. */
    public BooleanSupplier whenChosen(ChoiceOption choice, String value) {
        // Reads the choice's value at each call, so the condition follows later changes.
        return () -> value.equals(choice.value);
    }

    public void enableIf(BooleanSupplier condition, OptionSet.Option item) {
        // Replaces any earlier condition on the item.
        item.enabled = condition;
    }
}
