/*
 * Declares a scheduler that runs a Work callback and returns the value it computes.
 */
package app.sync;

/**
 * Runs work, for example one piece at a time, and returns its result.
 */
public interface Scheduler {
    <T> T schedule(Work<T> work);

    interface Work<T> {
        T execute();
    }
}
