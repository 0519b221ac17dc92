/*
 * Declares scheduling a delivery for a context, given the attempt number.
 */
package app.events;

import app.transport.EventContext;

/**
 * Arranges the delivery of the stored events of a context.
 */
public interface EventService {
    void send(EventContext eventContext, int attempt);
}
