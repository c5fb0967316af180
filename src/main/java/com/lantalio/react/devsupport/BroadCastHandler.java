/*
 * Keeps an in-process registry of broadcast receivers keyed by name, with one receiver per name,
 * and wraps LocalBroadcastManager so that a receiver registered here answers intents whose action
 * equals its name. The map is the only record of what is registered: register and unregister
 * update it together with the manager, and destroyAllReceiver clears both. sendNotification needs
 * no registration and reaches whatever receiver listens for the name.
 */
package com.lantalio.react.devsupport;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lantalio.react.ReactSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class BroadCastHandler {

    /**
     * Maps each name to its receiver; a name present here is registered with the manager under an
     * IntentFilter for that name.
     */
    private Map<String,BroadcastReceiver> broadcastReceiverMap = new HashMap<>();

    private BroadCastHandler() {

    }

    public static BroadCastHandler getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, not when BroadCastHandler
     * itself loads.
     */
    private static final class SingleInstance {
        private static BroadCastHandler INSTANCE = new BroadCastHandler();
    }


    /**
     * Returns false and keeps the existing receiver when the name is already taken, so a second
     * register for "a-b-c" registers nothing.
     */
    public boolean registerNotification(String name, BroadcastReceiver receiver) {
        if (broadcastReceiverMap.get(name) != null) {
            return false;
        }
        LocalBroadcastManager.getInstance(ReactSdk.getApplication()).registerReceiver(
                receiver,
                new IntentFilter(name)
        );
        broadcastReceiverMap.put(name, receiver);
        return true;
    }

    public boolean unregisterNotification(String name) {
        return unregisterNotification(name, true);
    }

    /**
     * isRemoveFromMap is false only from destroyAllReceiver, which is iterating the map and must
     * not remove from it mid-loop.
     */
    private boolean unregisterNotification(String name, boolean isRemoveFromMap) {
        BroadcastReceiver receiver = broadcastReceiverMap.get(name);
        if (receiver == null) {
            return false;
        }
        LocalBroadcastManager.getInstance(ReactSdk.getApplication()).unregisterReceiver(receiver);
        if (isRemoveFromMap) {
            broadcastReceiverMap.remove(name);
        }
        return true;
    }

    public void sendNotification(String name, Bundle result) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ReactSdk.getApplication());
        Intent data = new Intent();
        data.setAction(name);
        if (result != null) {
            data.putExtras(result);
        }
        localBroadcastManager.sendBroadcast(data);
    }


    /**
     * Whole-name match against REGIX, which is three runs of word characters joined by two
     * hyphens: "a-b-c" passes, while "a-b" and "a-b-c-d" fail. A null or empty name fails before
     * the pattern is used.
     */
    public boolean isLegalName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Pattern pat = Pattern.compile(REGIX);
        return pat.matcher(name).matches();
    }

    public Set<String> getUnModifiableNameSet() {
        // Read-only view over the live key set, so it shows later registrations too; copy it to
        // keep a snapshot.
        return Collections.unmodifiableSet(broadcastReceiverMap.keySet());
    }

    public void destroyAllReceiver() {
        Iterator<Map.Entry<String, BroadcastReceiver>> iterator = broadcastReceiverMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BroadcastReceiver> entry = iterator.next();
            // The map is left intact during the loop because removing through the map while its
            // iterator is open would throw ConcurrentModificationException; it is cleared once
            // afterwards.
            unregisterNotification(entry.getKey(), false);
        }
        broadcastReceiverMap.clear();
    }


    private static final String REGIX = "\\w+-\\w+-\\w+";





}
