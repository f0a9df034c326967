/*
 * Runnable that scores one LayoutItem against the engine state. run allocates a flag array with
 * one entry per node of the engine's graph and a RandomSource built from the task's seed, then
 * calls performLayout. performLayout zeroes the item's attraction, repulsion and penalty and may
 * re-randomize and rescore distances and overlaps. It then adds marked or element and group terms,
 * stores the total in value and reports it through reportScore.
 */
package app.layout.organic;

import app.util.RandomSource;

class LayoutTask implements Runnable
{

    public LayoutTask(OrganicEngine engine, LayoutItem item)
    {
        owner = engine;
        this.item = item;
        // The seed is drawn once, when the task is built, so every run of the same task replays
        // the same random sequence.
        seed = OrganicEngine.random(engine).nextInt();
    }

    public void setItem(LayoutItem item)
    {
        this.item = item;
    }

    public LayoutItem getItem()
    {
        return item;
    }

    public double getValue()
    {
        return value;
    }

    public void run()
    {
        boolean flags[] = new boolean[OrganicEngine.graph(owner).nodeCount()];
        RandomSource random = new RandomSource(seed);
        performLayout(flags, random);
    }

    public void performLayout(boolean flags[], RandomSource random)
    {
        item.score.attraction = 0.0D;
        item.score.repulsion = 0.0D;
        item.score.penalty = 0.0D;
        Score score = item.score;
        // Under strategy 1 an unchanged item skips randomization and the distance and overlap
        // passes; under any other strategy they run every time.
        if(OrganicEngine.strategy(owner) != 1 || item.changed)
        {
            OrganicEngine.randomize(owner, item, score, random);
            OrganicEngine.scoreDistances(owner, item, score);
            OrganicEngine.scoreOverlaps(owner, item, score);
        }
        if(OrganicEngine.isIncremental(owner))
        {
            OrganicEngine.scoreMarkedDistances(owner, item, score, flags);
            OrganicEngine.scoreMarkedOverlaps(owner, item, score, flags);
            if(OrganicLayouter.CONTROL_FLAG)
            {
                OrganicEngine.scoreElements(owner, OrganicEngine.elements(owner), item, score, flags);
                OrganicEngine.scoreGroups(owner, OrganicEngine.groups(owner), item, score, flags);
            }
        } else
        {
            OrganicEngine.scoreElements(owner, OrganicEngine.elements(owner), item, score, flags);
            OrganicEngine.scoreGroups(owner, OrganicEngine.groups(owner), item, score, flags);
        }
        value = score.total();
        owner.reportScore(item, score, value);
    }

    private final OrganicEngine owner;
    private LayoutItem item;
    private double value;
    private int seed;
}
