package util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber){
        EventBus eventBus = EventBus.getDefault();
        // Both methods check isRegistered(subscriber) first, so register acts only when it is false and
        // unregister only when it is true.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }
    public static void unregister(Object subscriber){
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
}
