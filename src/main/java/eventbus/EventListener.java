/*
 * The callback that EventBus.dispatch calls with the event type and its untyped payload.
 */
package eventbus;

public interface EventListener {
    void onEvent(EventType type, Object o);
}
