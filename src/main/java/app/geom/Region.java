package app.geom;

/** The space a label model places a label in. */
public interface Region {
}
