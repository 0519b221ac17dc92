/*
 * Builds a TransportScheduler from five injected dependencies. get draws one value from each
 * provider on every call, in constructor order, and passes them to newInstance. create is a static
 * alias for the constructor, and newInstance lets callers build the scheduler directly from values
 * they already hold.
 */
package app.dispatch;

import app.backends.BackendRegistry;

import dagger.internal.Factory;

import app.events.EventService;

import javax.inject.Provider;

import app.store.EventSink;

import app.sync.Scheduler;

import java.util.concurrent.Executor;

public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
  private final Provider<Executor> executorProvider;

  private final Provider<BackendRegistry> registryProvider;

  private final Provider<EventService> serviceProvider;

  private final Provider<EventSink> sinkProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TransportSchedulerFactory(Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider, Provider<EventService> serviceProvider,
      Provider<EventSink> sinkProvider, Provider<Scheduler> schedulerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.serviceProvider = serviceProvider;
    this.sinkProvider = sinkProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TransportScheduler get() {
    // Nothing is cached, so each call yields a new TransportScheduler. Whether its executor,
    // registry and other parts are shared depends on the providers' own scoping.
    return newInstance(executorProvider.get(), registryProvider.get(), serviceProvider.get(), sinkProvider.get(), schedulerProvider.get());
  }

  public static TransportSchedulerFactory create(Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider, Provider<EventService> serviceProvider,
      Provider<EventSink> sinkProvider, Provider<Scheduler> schedulerProvider) {
    return new TransportSchedulerFactory(executorProvider, registryProvider, serviceProvider, sinkProvider, schedulerProvider);
  }

  /**
   * The arguments go straight to the constructor with no null checks here.
   */
  public static TransportScheduler newInstance(Executor executor, BackendRegistry registry,
      EventService service, EventSink sink, Scheduler scheduler) {
    return new TransportScheduler(executor, registry, service, sink, scheduler);
  }
}
