/*
 * Supplies an EventService built from a Context, an EventSink, an EventClient and an EventConfig.
 * get pulls one value from each of the four providers and hands them to provideEventService. That
 * method delegates to EventServiceProvider.provide and fails through checkNotNull rather than
 * returning null.
 */
package app.dispatch;

import android.content.Context;

import app.config.EventConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.events.EventClient;
import app.events.EventService;

import javax.inject.Provider;

import app.store.EventSink;

public final class EventServiceFactory implements Factory<EventService> {
  private final Provider<Context> contextProvider;

  private final Provider<EventSink> sinkProvider;

  private final Provider<EventClient> clientProvider;

  private final Provider<EventConfig> configProvider;

  public EventServiceFactory(Provider<Context> contextProvider, Provider<EventSink> sinkProvider,
      Provider<EventClient> clientProvider, Provider<EventConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.sinkProvider = sinkProvider;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public EventService get() {
    // Nothing is cached here, so each call fetches fresh values. Whether they are shared depends
    // on how the injected providers are scoped.
    return provideEventService(contextProvider.get(), sinkProvider.get(), clientProvider.get(), configProvider.get());
  }

  public static EventServiceFactory create(Provider<Context> contextProvider,
      Provider<EventSink> sinkProvider, Provider<EventClient> clientProvider,
      Provider<EventConfig> configProvider) {
    return new EventServiceFactory(contextProvider, sinkProvider, clientProvider, configProvider);
  }

  public static EventService provideEventService(Context context, EventSink sink,
      EventClient client, EventConfig config) {
    return Preconditions.checkNotNull(EventServiceProvider.provide(context, sink, client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
