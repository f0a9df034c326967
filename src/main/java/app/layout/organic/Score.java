package app.layout.organic;

/** The parts of a start's score; lower is better. */
class Score {
    double attraction;
    double repulsion;
    double penalty;

    /**
     * The three parts count equally; e.g. 2 + 3 + 0.5 gives 5.5.
     */
    double total() {
        return attraction + repulsion + penalty;
    }
}
