/*
 * Wraps one shared EventBus that is built with event inheritance turned off and with subscriber
 * exceptions not rethrown. initEventBus should be called with any subscriber indexes before any
 * other method. Otherwise the first use builds the bus without indexes, and later initEventBus
 * calls change nothing. Registration is guarded against nulls, duplicates and errors. Events can
 * be posted on the caller's thread or on the UI thread, and the un-suffixed methods simply
 * delegate to the "2" forms.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.logcat.L;

import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class EventBusHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once and never replaced.
     */
    private static EventBus eventBus;

    /**
     * Builds a bus with no index on first use if initEventBus has not yet run.
     */
    private static EventBus getEventBus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 951, new Class[0]);
        if (result.isSupported) {
            return (EventBus) result.result;
        }
        if (eventBus == null) {
            initEventBus(null);
        }
        return eventBus;
    }

    /**
     * Only the first call has any effect; null list entries are skipped.
     */
    public static void initEventBus(List<SubscriberInfoIndex> subscriberInfoIndex) {
        if (PatchProxy.proxy(new Object[]{subscriberInfoIndex}, null, changeQuickRedirect, true, 952, new Class[]{List.class}).isSupported) {
            return;
        }
        if (eventBus == null) {
            // With inheritance off, an event reaches only subscribers of its exact class, not
            // subscribers of its superclasses or interfaces.
            EventBusBuilder eventBusBuilder = EventBus.builder().eventInheritance(false);
            if (subscriberInfoIndex != null) {
                for (SubscriberInfoIndex subscriberInfo : subscriberInfoIndex) {
                    if (subscriberInfo != null) {
                        eventBusBuilder.addIndex(subscriberInfo);
                    }
                }
            }
            // Exceptions thrown by subscriber methods are not rethrown to the code that posted the
            // event.
            eventBus = eventBusBuilder.throwSubscriberException(false).build();
        }
    }

    public static void register2(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 953, new Class[]{Object.class}).isSupported) {
            return;
        }
        try {
            // The isRegistered check avoids EventBus's error on a second registration. The catch
            // keeps other registration errors, such as a subscriber with no @Subscribe methods,
            // from reaching the caller.
            if (subscriber != null && !getEventBus().isRegistered(subscriber)) {
                getEventBus().register(subscriber);
            }
        } catch (Exception e) {
            L.e("EventBus register error: " + e);
            L.exception(e);
        }
    }

    public static void unregister2(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 954, new Class[]{Object.class}).isSupported) {
            return;
        }
        // Unregistering an object that was never registered is a no-op.
        if (subscriber != null && getEventBus().isRegistered(subscriber)) {
            getEventBus().unregister(subscriber);
        }
    }

    /**
     * A null event is dropped. Otherwise posting is deferred to the UI thread, so subscribers run
     * after this call returns.
     */
    public static void postOnUiThread(final Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 955, new Class[]{Object.class}).isSupported) {
            return;
        }
        if (event != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957, new Class[0]).isSupported) {
                        return;
                    }
                    EventBusHelper.post2(event);
                }
            });
        }
    }

    /**
     * Posts on the calling thread; a null event is dropped.
     */
    public static void post2(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 956, new Class[]{Object.class}).isSupported) {
            return;
        }
        if (object != null) {
            getEventBus().post(object);
        }
    }

    // Callers use these names as well as the *2 forms; they do the same.
    public static void post(Object event) {
        post2(event);
    }

    /**
     * Sticky events are kept by the bus, so subscribers that register later also receive the last
     * one.
     */
    public static void postSticky(Object event) {
        if (event != null) getEventBus().postSticky(event);
    }

    public static void register(Object subscriber) {
        register2(subscriber);
    }

    public static void unregister(Object subscriber) {
        unregister2(subscriber);
    }
}
