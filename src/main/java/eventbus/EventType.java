/*
 * The event kinds that listeners register for and that EventBus dispatches.
 */
package eventbus;

public enum EventType {
    SERVER_MESSAGE,
    ON_RESUME,
    ON_PAUSE,
    NETWORK_CHANGED
}
