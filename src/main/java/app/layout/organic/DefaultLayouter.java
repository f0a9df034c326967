package app.layout.organic;

/** The group runner's default layouter: the organic layout with its defaults. */
class DefaultLayouter extends OrganicLayouter {
}
