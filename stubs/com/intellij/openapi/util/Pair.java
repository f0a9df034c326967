// Stand-in for the IntelliJ host's com.intellij.openapi.util.Pair, which this project can't fetch.
package com.intellij.openapi.util;

/** Two values. */
public class Pair<A, B> {
    public final A first;
    public final B second;

    /**
     * No equals or hashCode here, unlike IntelliJ's Pair, which compares both values.
     */
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
