package app.dispatch;

import app.backends.HintManager;

import dagger.internal.Factory;

import app.events.EventService;

import javax.inject.Provider;

import app.store.EventSink;

import app.sync.Scheduler;

import java.util.concurrent.Executor;

/**
 * Builds a TransportScheduler from five providers. Nothing is cached, so each get() yields a new
 * scheduler.
 */
public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
  private final Provider<Executor> executorProvider;

  private final Provider<HintManager> transportProvider;

  private final Provider<EventService> backendProvider;

  private final Provider<EventSink> sinkProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TransportSchedulerFactory(Provider<Executor> executorProvider,
      Provider<HintManager> transportProvider, Provider<EventService> backendProvider,
      Provider<EventSink> sinkProvider, Provider<Scheduler> schedulerProvider) {
    this.executorProvider = executorProvider;
    this.transportProvider = transportProvider;
    this.backendProvider = backendProvider;
    this.sinkProvider = sinkProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TransportScheduler get() {
    // Every provider is queried on each call, in constructor order, so a provider that creates per
    // call hands out fresh dependencies.
    return newInstance(executorProvider.get(), transportProvider.get(), backendProvider.get(), sinkProvider.get(), schedulerProvider.get());
  }

  public static TransportSchedulerFactory create(Provider<Executor> executorProvider,
      Provider<HintManager> transportProvider, Provider<EventService> backendProvider,
      Provider<EventSink> sinkProvider, Provider<Scheduler> schedulerProvider) {
    return new TransportSchedulerFactory(executorProvider, transportProvider, backendProvider, sinkProvider, schedulerProvider);
  }

  /**
   * Builds directly from ready instances, without going through providers.
   */
  public static TransportScheduler newInstance(Executor executor, HintManager transport,
      EventService backend, EventSink sink, Scheduler scheduler) {
    return new TransportScheduler(executor, transport, backend, sink, scheduler);
  }
}
