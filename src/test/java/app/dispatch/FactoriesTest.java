/*
 * Checks that the factories build their objects from the given suppliers. A factory whose source
 * yields null must refuse it with a NullPointerException whose message begins "Cannot return
 * null".
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Context;
import app.backends.BackendRegistry;
import app.config.EventConfig;
import app.events.EventClient;
import app.events.EventService;
import app.store.EventSink;
import app.sync.Scheduler;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.mockito.MockedStatic;

public class FactoriesTest {
    private final EventConfig config = new EventConfig(null);

    @Test
    public void factoriesBuild() {
        assertSame(config, EventModule.create(() -> config).get().getConfig());
        assertNotNull(EventServiceFactory.create(() -> mock(Context.class), () -> mock(EventSink.class),
                () -> new EventClient(config), () -> config).get());
        // Runnable::run serves as an executor that runs work at once on the calling thread.
        assertNotNull(TransportSchedulerFactory.create(() -> Runnable::run, () -> mock(BackendRegistry.class),
                () -> mock(EventService.class), () -> mock(EventSink.class), () -> mock(Scheduler.class)).get());
    }

    @Test
    public void nullFromProviderIsRefused() {
        // Mocked static methods answer null for object results. The module and the service factory
        // therefore get null from these classes and must refuse it.
        try (MockedStatic<EventClientFactory> clients = mockStatic(EventClientFactory.class);
             MockedStatic<EventServiceProvider> services = mockStatic(EventServiceProvider.class)) {
            assertRefused(() -> EventModule.create(() -> config).get());
            assertRefused(() -> EventServiceFactory.create(() -> null, () -> null, () -> null, () -> config).get());
        }
    }

    private static void assertRefused(ThrowingRunnable call) {
        assertTrue(assertThrows(NullPointerException.class, call).getMessage().startsWith("Cannot return null"));
    }
}
