package app.backends;

/**
 * The registry of backends, looked up by name.
 */
public interface HintManager {
    /** Returns the backend registered under the name, or null if there is none. */
    ProgressTracker get(String backendName);
}
