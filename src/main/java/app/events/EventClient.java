/*
 * Wraps an EventConfig and hands it back unchanged; EventClientFactory creates one on each call.
 */
package app.events;

import app.config.EventConfig;

/**
 * The client that stored events are delivered with, set up from an EventConfig.
 */
public final class EventClient {
    private final EventConfig config;

    public EventClient(EventConfig config) {
        this.config = config;
    }

    public EventConfig getConfig() {
        return config;
    }
}
