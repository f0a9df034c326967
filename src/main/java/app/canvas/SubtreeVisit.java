package app.canvas;

/** The walk of a subtree enumerator: the subtree of the factory's root. */
class SubtreeVisit implements PendingTask {
    private final GroupingContext context;

    SubtreeVisit(SubtreeEnumerator enumerator) {
        // The root is looked up once, when the visit is made, not on each step.
        context = new GroupingContext(enumerator, enumerator.factory.rootOf(enumerator.controller));
    }

    public boolean step() {
        return context.run();
    }
}
