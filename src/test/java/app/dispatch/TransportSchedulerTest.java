/*
 * Tests the transport scheduler's send path. It looks up the backend named by the event context,
 * prepares the event, hands the store-and-deliver step to the scheduler and reports to the
 * callback. A failed lookup or a scheduling failure goes to the callback instead of being thrown.
 */
package app.dispatch;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import app.backends.BackendRegistry;
import app.backends.TransportBackend;
import app.callback.Callback;
import app.events.EventService;
import app.store.EventSink;
import app.sync.Scheduler;
import app.transport.Event;
import app.transport.EventContext;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class TransportSchedulerTest {
    private final BackendRegistry registry = mock(BackendRegistry.class);
    private final EventService service = mock(EventService.class);
    private final EventSink sink = mock(EventSink.class);
    private final Scheduler scheduler = mock(Scheduler.class);
    private final Callback callback = mock(Callback.class);
    private final EventContext ctx = () -> "b";
    private final Event event = mock(Event.class);
    /**
     * Runnable::run as the executor makes send run synchronously, so the verifications right after
     * it see its effects.
     */
    private final TransportScheduler transport =
            new TransportScheduler(Runnable::run, registry, service, sink, scheduler);

    @Test
    public void sendWritesPreparedEventAndSchedulesDelivery() {
        TransportBackend backend = mock(TransportBackend.class);
        Event prepared = mock(Event.class);
        when(registry.get("b")).thenReturn(backend);
        when(backend.prepare(event)).thenReturn(prepared);

        transport.send(ctx, event, callback);
        ArgumentCaptor<Scheduler.Work<?>> work = ArgumentCaptor.forClass(Scheduler.Work.class);
        verify(scheduler).schedule(work.capture());
        verify(callback).onResult(null);
        // The callback reports success as soon as the work is scheduled; nothing is written or
        // sent until that work runs.
        verifyNoInteractions(sink, service);

        work.getValue().execute();
        verify(sink).write(ctx, prepared);
        // Running the captured work writes the prepared event, not the original, and asks the
        // service to send with attempt 1.
        verify(service).send(ctx, 1);
    }

    @Test
    public void unknownBackendReachesCallback() {
        transport.send(ctx, event, callback);
        ArgumentCaptor<Exception> error = ArgumentCaptor.forClass(Exception.class);
        verify(callback).onResult(error.capture());
        assertTrue(error.getValue() instanceof IllegalArgumentException);
        // An unstubbed mock registry returns null for "b", and send turns that into an
        // IllegalArgumentException before anything is scheduled.
        verifyNoInteractions(scheduler);
    }

    @Test
    public void schedulerFailureReachesCallback() {
        when(registry.get("b")).thenReturn(e -> e);
        RuntimeException failure = new IllegalStateException();
        when(scheduler.schedule(any())).thenThrow(failure);
        transport.send(ctx, event, callback);
        verify(callback).onResult(failure);
    }
}
