package app.backends;

/**
 * The registry of backends, looked up by name.
 */
public interface BackendRegistry {
    /** Returns the backend registered under the name, or null if there is none. */
    TransportBackend get(String backendName);
}
