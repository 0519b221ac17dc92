/*
 * Declares sending one event for a context, with success or failure reported later through the
 * Callback.
 */
package app.dispatch;

import app.callback.Callback;

import app.transport.Event;
import app.transport.EventContext;

/**
 * Sends an event for a context. The outcome is reported through the callback.
 */
public interface EventTransport {
    void send(EventContext eventContext, Event event, Callback callback);
}
