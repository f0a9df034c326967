package com.intellij.license;

/** The obfuscator's flow flags, read from LicenseException's code. */
final class FlowFlags {
    private FlowFlags() {
    }

    /**
     * Read from LicenseException on every call; nothing is cached here.
     */
    static int compareFlag() {
        return LicenseException.getCode();
    }

    static int stateFlag() {
        return LicenseException.checkCode();
    }
}
