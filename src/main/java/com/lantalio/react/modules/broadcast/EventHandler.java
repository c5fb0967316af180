/*
 * Keeps one LocalBroadcastManager receiver per notification name, and checks each name against the
 * three-part pattern before it registers, unregisters or sends. The map is the only state:
 * registerNotification fills it, and unregisterNotification and unregisterAllNotification empty
 * it.
 */
package com.lantalio.react.modules.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lantalio.react.ReactSdk;
import com.lantalio.react.env.QGlobalEnv;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class EventHandler {

    /**
     * Maps each name to its receiver. It is used both to refuse a second registration and to find
     * the receiver object that unregisterReceiver needs.
     */
    private Map<String,BroadcastReceiver> broadcastReceiverMap = new HashMap<>();

    /**
     * Three runs of word characters joined by single hyphens, matched against the whole name:
     * "ab-cd-ef" passes, while "ab-cd" and "ab-cd-ef-gh" fail.
     */
    private static final String REGIX = "\\w+-\\w+-\\w+";

    /**
     * 注册通知，如果重复注册同一个名称的通知，只会保留第一个
     *
     * @param name     通知的名称
     * @param receiver 通知的执行
     */
    public void registerNotification(String name, BroadcastReceiver receiver) {
        if (TextUtils.isEmpty(name) || !isLegalName(name)) {
            return;
        }
        if (broadcastReceiverMap.get(name) != null) {
            return;
        }
        // The filter action is the name itself, which is also the action sendNotification sets, so
        // a sent notification reaches the receiver of the same name.
        LocalBroadcastManager.getInstance(ReactSdk.getApplication()).registerReceiver(receiver, new IntentFilter(name));
        broadcastReceiverMap.put(name, receiver);
    }

    /**
     * 取消某个通知
     *
     * @param name 通知的名字
     */
    public void unregisterNotification(String name) {
        if (TextUtils.isEmpty(name) || !isLegalName(name)) {
            return;
        }
        BroadcastReceiver receiver = broadcastReceiverMap.get(name);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(ReactSdk.getApplication()).unregisterReceiver(receiver);
            // Removing the entry after unregistering lets the same name be registered again later.
            broadcastReceiverMap.remove(name);
        }
    }

    /**
     * 取消该类所有注册的通知
     */
    public void unregisterAllNotification() {
        for (BroadcastReceiver receiver : broadcastReceiverMap.values()) {
            LocalBroadcastManager.getInstance(ReactSdk.getApplication()).unregisterReceiver(receiver);
        }
        // Clearing after the loop keeps the map from listing receivers that are no longer
        // registered.
        broadcastReceiverMap.clear();
    }

    /**
     * 发送通知
     *
     * @param name   通知的名称
     * @param params 携带的参数，可以传null
     */
    public void sendNotification(String name, Bundle params) {
        if (TextUtils.isEmpty(name) || !isLegalName(name)) {
            return;
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ReactSdk.getApplication());
        Intent intent = new Intent();
        intent.setAction(name);
        if (params != null) {
            intent.putExtras(params);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Compiles the pattern on every call. Outside release builds an illegal name also shows a
     * short toast; the returned boolean is the same in both builds.
     */
    public boolean isLegalName(String name) {
        boolean legal = Pattern.compile(REGIX).matcher(name).matches();
        if (!QGlobalEnv.getInstance().isRelease() && !legal) {
            Toast.makeText(ReactSdk.getApplication(), "注册名不合法，请按照 部门-业务-功能 的格式进行注册！", Toast.LENGTH_SHORT).show();
        }
        return legal;
    }
}
