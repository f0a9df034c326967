package diagram.layout;

/** Where along its side a port sits: at the leading end, centred, or elsewhere. */
public class PortConstraint {
    private final boolean leading;
    private final boolean centered;

    /**
     * Both flags may be set at once; nothing here keeps leading and centred apart.
     */
    public PortConstraint(boolean leading, boolean centered) {
        this.leading = leading;
        this.centered = centered;
    }

    public boolean isLeading() {
        return leading;
    }

    public boolean isCentered() {
        return centered;
    }
}
