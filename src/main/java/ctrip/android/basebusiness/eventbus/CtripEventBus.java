package ctrip.android.basebusiness.eventbus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus (EventBus default instance): subscribers get the events posted. */
public class CtripEventBus {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
