/*
 * Creates a new EventClient around the given config on each call; the class itself cannot be
 * instantiated.
 */
package app.dispatch;

import app.config.EventConfig;

import app.events.EventClient;

/**
 * Builds the EventClient for a config.
 */
final class EventClientFactory {
  private EventClientFactory() {
  }

  static EventClient provide(EventConfig config) {
    return new EventClient(config);
  }
}
