/*
 * Keeps one list of subscriptions per registered class. post walks the event's class and its
 * superclasses, but not its interfaces. For each subscription it finds the narrowest matching
 * onEvent method by reflection and invokes it, either at once or through the main-thread Handler.
 * The lists are copy-on-write, so posting can iterate while other threads register or unregister.
 */
package com.preference.driver.git.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内事件总线: 订阅者按事件类型注册, post 时调用其 onEvent(事件) 方法.
 * register 在发送线程回调, registerForMainThread 在主线程回调.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * Lists are created on first registration and are never removed, even when emptied.
     */
    private final Map<Class<?>, List<Subscription>> subscriptions = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static final class Subscription {
        final Object subscriber;
        final boolean mainThread;

        Subscription(Object subscriber, boolean mainThread) {
            this.subscriber = subscriber;
            this.mainThread = mainThread;
        }
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber, Class<?> eventType) {
        add(subscriber, eventType, false);
    }

    public void registerForMainThread(Object subscriber, Class<?> eventType) {
        add(subscriber, eventType, true);
    }

    private void add(Object subscriber, Class<?> eventType, boolean mainThread) {
        // Registering the same object twice for one type is ignored, and the first call's thread
        // choice stays.
        List<Subscription> list = subscriptions.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>());
        for (Subscription s : list) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        list.add(new Subscription(subscriber, mainThread));
    }

    /** Removes the subscriber from every event type it registered for. */
    public void unregister(Object subscriber) {
        for (Class<?> eventType : new java.util.ArrayList<>(subscriptions.keySet())) {
            unregister(subscriber, eventType);
        }
    }

    public void unregister(Object subscriber, Class<?> eventType) {
        List<Subscription> list = subscriptions.get(eventType);
        if (list != null) {
            // Removing while iterating is allowed because a copy-on-write iterator walks a
            // snapshot.
            for (Subscription s : list) {
                if (s.subscriber == subscriber) {
                    list.remove(s);
                }
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // A subscriber registered for both String and Object receives a String event twice, once
        // per matching class.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            List<Subscription> list = subscriptions.get(type);
            if (list == null) {
                continue;
            }
            final Class<?> registered = type;
            for (final Subscription s : list) {
                // Main-thread subscriptions are queued when posted from another thread; posted
                // from the main thread, they run at once, in order with the rest.
                if (s.mainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    main.post(() -> deliver(s.subscriber, event, registered));
                } else {
                    deliver(s.subscriber, event, registered);
                }
            }
        }
    }

    /**
     * Among onEvent methods whose single parameter accepts the registered class, keeps the
     * narrowest. For example, with onEvent(Object) and onEvent(CharSequence) on a subscriber
     * registered for String, CharSequence wins. Subclass methods are seen first and are not
     * replaced by a superclass method with the same parameter type.
     */
    private static void deliver(Object subscriber, Object event, Class<?> type) {
        Method best = null;
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals("onEvent") && p.length == 1 && p[0].isAssignableFrom(type)
                        && (best == null || (best.getParameterTypes()[0] != p[0]
                        && best.getParameterTypes()[0].isAssignableFrom(p[0])))) {
                    best = m;
                }
            }
        }
        if (best == null) {
            // Reached when no parameter accepts the registered class, e.g. a subscriber registered
            // for Object with only onEvent(String) when a String is posted.
            deliver(subscriber, event);
            return;
        }
        try {
            best.setAccessible(true);
            best.invoke(subscriber, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the first onEvent whose parameter accepts the event's runtime type. Which one comes
     * first follows getDeclaredMethods order, which Java does not define.
     */
    private static void deliver(Object subscriber, Object event) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals("onEvent") && p.length == 1 && p[0].isInstance(event)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(subscriber, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }
}
