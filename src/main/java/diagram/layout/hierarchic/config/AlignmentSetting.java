package diagram.layout.hierarchic.config;

/** How nodes of one layer line up, as a code. */
public class AlignmentSetting {
    private final byte code;

    /**
     * The code is stored as given; no range is checked.
     */
    public AlignmentSetting(byte code) {
        this.code = code;
    }
}
