package ctrip.android.bus;

import android.content.Context;

/** Finds and keeps the bus object of each host. */
public interface BusObjectProvider {
    void asyncFindBusObject(Context context, String host, BusManager.AsyncBusObjectCallback callback);

    void asyncFindBusObject(Context context, String host, boolean needHandle, BusManager.AsyncBusObjectCallback callback);

    BusObject findBusObject(String host);

    boolean register(BusObject busObject);
}
