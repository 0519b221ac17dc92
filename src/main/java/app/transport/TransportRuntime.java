/*
 * Has only a private constructor, so no other class can create it.
 */
package app.transport;

/**
 * Names the logger of the event transport.
 */
public final class TransportRuntime {
    private TransportRuntime() {
    }
}
