package app.callback;

/**
 * Receives the outcome of an operation.
 */
public interface Callback {
    /** Called with null on success, or with the failure. */
    void onResult(Exception error);
}
