package ctrip.android.bus;

import android.content.Context;

/**
 * Calls across modules by name: "host/action" goes to the bus object registered for host, which
 * gets the whole name as its action type.
 */
public class Bus {
    /** Result code given to async listeners when no bus object serves the host. */
    public static final String NOT_FOUND = "-1";

    static String hostOf(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.indexOf('/');
        return (slash < 0 ? name : name.substring(0, slash)).toLowerCase();
    }

    public static boolean register(BusObject busObject) {
        return BusManager.register(busObject);
    }

    public static Object callData(Context context, String actionType, Object... params) {
        BusObject busObject = BusManager.findBusObject(hostOf(actionType));
        return busObject == null ? null : busObject.doDataJob(context, actionType, params);
    }

    public static void asyncCallData(final Context context, final String actionType, final BusObject.AsyncCallResultListener listener, final Object... params) {
        BusManager.asyncFindBusObject(context, hostOf(actionType), new BusManager.AsyncBusObjectCallback() {
            @Override
            public void onFindBusObject(BusObject busObject) {
                if (busObject != null) {
                    busObject.doAsyncDataJob(context, actionType, listener, params);
                } else if (listener != null) {
                    listener.asyncCallResult(NOT_FOUND, new Object[0]);
                }
            }
        });
    }
}
