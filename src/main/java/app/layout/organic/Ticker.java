package app.layout.organic;

/** Driven by an animation clock: started, ticked with the time since the last tick, stopped. */
public interface Ticker {
    void start();

    /**
     * Called repeatedly between start and stop.
     */
    void tick(long elapsed);

    void stop();
}
