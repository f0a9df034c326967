package app.canvas;

/** The walk of a rooted enumerator from its root. */
class RootVisit implements PendingTask {
    private final GroupingContext context;

    RootVisit(RootedEnumerator enumerator, Object parent) {
        // The walk starts from the enumerator's root.
        context = new GroupingContext(enumerator, RootedEnumerator.getRoot(enumerator));
    }

    public boolean step() {
        return context.run();
    }
}
