package com.intellij.license.target;

/** The obfuscator's flow state holder: null until something updates it. */
public final class FlowState {
    /**
     * One value shared by every caller; each update replaces it.
     */
    private static String current;

    private FlowState() {
    }

    public static String current() {
        return current;
    }

    public static void update(String state) {
        current = state;
    }
}
