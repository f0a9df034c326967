package app.layout.hierarchic.model;

/** An item that may carry a priority; those with one order among themselves. */
public interface PriorityItem {
    boolean hasNoPriority();

    /**
     * Its argument is any Object; the order holds among items that have a priority.
     */
    int compareTo(Object other);
}
