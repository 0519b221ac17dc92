package app.transport;

/**
 * Where an event goes.
 */
public interface EventContext {
    /** The name of the backend the event is sent to. */
    String getBackend();
}
