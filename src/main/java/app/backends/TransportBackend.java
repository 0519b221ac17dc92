package app.backends;

import app.transport.Event;

/**
 * A backend that events are sent to.
 */
public interface TransportBackend {
    /** Returns the event as this backend wants it stored and delivered. */
    Event prepare(Event event);
}
