package layout.tree;

/** The measured width and height of a subtree. */
class GraphUtil {
    double width;
    double height;
}
