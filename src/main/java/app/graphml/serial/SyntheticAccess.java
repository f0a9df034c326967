package app.graphml.serial;

/** Selects package-level constructor overloads; never made. */
final class SyntheticAccess {
    /**
     * Private and never called here, so a parameter of this type can only receive null.
     */
    private SyntheticAccess() {
    }
}
