// Stand-in for com.ypy.eventbus.EventBus: written for this app, hands each call on to greenrobot's EventBus 2.4.0 (onEvent* methods).
package com.ypy.eventbus;

public class EventBus {

    /**
     * This stub's default wraps greenrobot's default bus, so both share one subscriber registry,
     * unlike the separate com.ypy library.
     */
    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public void removeAllStickyEvents() {
        bus.removeAllStickyEvents();
    }
}
