/*
 * Declares the one call that hands an event and its destination to storage.
 */
package app.store;

import app.transport.Event;
import app.transport.EventContext;

/**
 * Stores events until they are delivered.
 */
public interface EventSink {
    void write(EventContext eventContext, Event event);
}
