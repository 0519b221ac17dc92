/*
 * Accepts events for delivery. send returns at once, and the executor runs scheduleEvent, which
 * looks up the event's backend in the registry, lets that backend prepare the event and hands a
 * dispatch job to the Scheduler. The callback gets null once the job is queued, or gets the
 * exception when the backend is unknown or a step throws. The callback does not report the later
 * sink write and service send.
 */
package app.dispatch;

import app.backends.BackendRegistry;
import app.backends.TransportBackend;

import app.callback.Callback;

import app.events.EventService;

import app.store.EventSink;

import app.sync.Scheduler;

import app.transport.Event;
import app.transport.EventContext;
import app.transport.TransportRuntime;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class TransportScheduler implements EventTransport {
    /**
     * The logger takes the TransportRuntime class name, so its messages appear under that logger.
     */
    private final static Logger logger = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final BackendRegistry registry;
    private final EventService service;
    private final EventSink sink;
    private final Scheduler scheduler;

    public TransportScheduler(Executor executor, BackendRegistry registry,
                              EventService service,
                              EventSink sink,
                              Scheduler scheduler) {
        this.executor = executor;
        this.registry = registry;
        this.service = service;
        this.sink = sink;
        this.scheduler = scheduler;
    }

    private Object dispatchEvent(EventContext eventContext, Event event) {
        // The sink write comes first, so the service send runs only after it returns without
        // throwing.
        sink.write(eventContext, event);
        service.send(eventContext, 1);
        return null;
    }

    private void scheduleEvent(EventContext eventContext, Callback callback, Event event) {

        try {
            // Check if this is a registered backend:
            TransportBackend entry = registry.get(eventContext.getBackend());

            if (entry == null) {
                String msg = String.format("Transport backend '%s' is not registered",
                        eventContext.getBackend());
                logger.warning(msg);
                callback.onResult(new IllegalArgumentException(msg));
                return;
            }

            // Prepare and enqueue for dispatch
            Event preparedEvent = entry.prepare(event);
            // The job captures the prepared event, not the one passed in. It runs whenever the
            // Scheduler runs it, which may be after the callback has already fired.
            scheduler.schedule(() -> dispatchEvent(eventContext, preparedEvent));
            // Event is ready to dispatch
            callback.onResult(null);
        } catch (Exception e) {
            // Something went wrong
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onResult(e);
        }
    }

    @Override
    public void send(EventContext eventContext, Event event, Callback callback) {
        // The callback is invoked on the executor's thread, not on the caller's.
        executor.execute(() -> scheduleEvent(eventContext, callback, event));
    }
}
