package layout.tree;

/** The measured width and height of a subtree. */
class SubtreeSize {
    /**
     * Both are 0 until measured.
     */
    double width;
    double height;
}
