/*
 * Supplies an EventClient. Each get reads the current EventConfig from its provider and passes it
 * to EventClientFactory.provide. A null client fails checkNotNull with the message shown rather
 * than being returned.
 */
package app.dispatch;

import app.config.EventConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.events.EventClient;

import javax.inject.Provider;

public final class EventModule implements Factory<EventClient> {
  private final Provider<EventConfig> configProvider;

  public EventModule(Provider<EventConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public EventClient get() {
    return provideEventClient(configProvider.get());
  }

  public static EventModule create(Provider<EventConfig> configProvider) {
    return new EventModule(configProvider);
  }

  public static EventClient provideEventClient(EventConfig config) {
    return Preconditions.checkNotNull(EventClientFactory.provide(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
