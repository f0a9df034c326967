package app.util;

import java.util.Random;

/** The layouters' random source; seeded, it repeats its sequence. */
public class RandomSource extends Random {
    /**
     * Unseeded runs differ; pass a seed to repeat a layout.
     */
    public RandomSource() {
    }

    public RandomSource(long seed) {
        super(seed);
    }
}
