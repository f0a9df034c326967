// Stand-in for the IntelliJ host's licensing context, which this project can't fetch.
package com.intellij.ide.licensing;

/** The licensing context of the running host; there is always one. */
public final class LicenseContext {
    private static final LicenseContext CURRENT = new LicenseContext();

    private LicenseContext() {
    }

    public static LicenseContext getCurrent() {
        return CURRENT;
    }
}
