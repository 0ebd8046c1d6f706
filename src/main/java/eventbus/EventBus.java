/*
 * Keeps one registry for the whole process that maps each event type to its listeners. register
 * adds listeners under the object's lock. dispatch copies the list for a type under the same lock,
 * then calls each listener outside the lock, in the order they registered, on the caller's thread.
 */
package eventbus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);

    public static EventBus getInstance() {
        return instance;
    }

    private EventBus() {
    }

    public synchronized void register(EventListener listener, EventType... types) {
        for (EventType type : types) {
            List<EventListener> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(type, list);
            }
            // A listener already registered for a type is skipped, so registering it twice never
            // doubles its calls.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void dispatch(EventType type, Object o) {
        List<EventListener> list;
        synchronized (this) {
            // The copy lets a listener register others while a dispatch runs without breaking the
            // loop; listeners added that way first hear the next dispatch.
            list = listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<EventListener>();
        }
        for (EventListener listener : list) {
            listener.onEvent(type, o);
        }
    }
}
