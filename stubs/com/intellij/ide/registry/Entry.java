// Stand-in for the IntelliJ host's registry entry, which this project can't fetch.
package com.intellij.ide.registry;

/** An entry of the host's registry; there is always a current one. */
public final class Entry {
    private static final Entry CURRENT = new Entry();

    private Entry() {
    }

    public static Entry current() {
        return CURRENT;
    }
}
