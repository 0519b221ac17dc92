package app.transport;

/**
 * An event to be sent to a backend. Its content is the caller's.
 */
public interface Event {
}
