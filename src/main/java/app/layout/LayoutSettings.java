package app.layout;

/** The arrangement settings of a layouter: a mode number that the layouter sets. */
public class LayoutSettings {
    private int mode;

    /**
     * Any int is stored; the layouter gives it meaning.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
