package diagram.geom;

/** An area given by a limit and a range between a start and an end. */
public class Extent {
    public final double limit;
    public final double end;
    public final double start;

    /**
     * The arguments come as limit, end, start, with end before start.
     */
    public Extent(double limit, double end, double start) {
        this.limit = limit;
        this.end = end;
        this.start = start;
    }
}
