package layout.organic.force;

/** Options of a layout step. */
public class LayoutOptions {
}
