// Stand-in for the IntelliJ host's flow guard, which this project can't fetch.
package com.intellij.ide.guard;

/** Keeps the last record it was given. */
public final class FlowGuard {
    private static int[] last;

    private FlowGuard() {
    }

    public static void record(int[] values) {
        last = values;
    }
}
