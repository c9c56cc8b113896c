package util.eventbus;

import n.a.a.c;

public class EventBusHelper {
    public static void register(Object subscriber){
        c eventBus = c.d();
        // Both methods check a(subscriber) first, so register acts only when it is false and
        // unregister only when it is true.
        if (!eventBus.a(subscriber)) {
            eventBus.c(subscriber);
        }
    }
    public static void unregister(Object subscriber){
        c eventBus = c.d();
        if (eventBus.a(subscriber)) {
            eventBus.d(subscriber);
        }
    }
}
