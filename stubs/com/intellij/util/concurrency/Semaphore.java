// Stand-in for the IntelliJ host's com.intellij.util.concurrency.Semaphore, which this project can't fetch.
package com.intellij.util.concurrency;

/** Counts holders: down() takes a hold, up() gives one back, waitFor() waits until none is held. */
public class Semaphore {
    private int holders;

    public synchronized void down() {
        holders++;
    }

    public synchronized void up() {
        if (holders > 0 && --holders == 0) {
            notifyAll();
        }
    }

    public synchronized void waitFor() throws InterruptedException {
        while (holders > 0) {
            wait();
        }
    }
}
