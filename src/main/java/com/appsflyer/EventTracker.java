/*
 * Singleton that init registers for the EventBus's ON_RESUME and ON_PAUSE. It turns each of these
 * events into an Events log with an empty parameter map, which then goes to the server.
 */
package com.appsflyer;

import com.appsflyer.events.Events;

import java.util.HashMap;

import eventbus.EventBus;
import eventbus.EventListener;
import eventbus.EventType;

/**
 * Logs when the game comes to the front and when it goes behind.
 */
public class EventTracker implements EventListener {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    private EventTracker() {
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.ON_RESUME, EventType.ON_PAUSE);
    }

    @Override
    public void onEvent(EventType type, Object o) {
        // Only two types are registered, so anything other than ON_RESUME here is a pause and logs
        // app_background.
        Events.log(type == EventType.ON_RESUME ? "app_foreground" : "app_background", new HashMap<String, Object>());
    }
}
