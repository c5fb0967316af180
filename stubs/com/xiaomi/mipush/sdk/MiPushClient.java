// Stand-in for the Xiaomi push client. Without a push server, registration gives an id made once
// for this install (kept in preferences), reported to the app's PushMessageReceiver (declared in
// the manifest) as the "register" command; deliverPassThrough hands it a message.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("mipush_stand_in", 0); }

    public static void registerPush(Context c, String appId, String appKey) {
        SharedPreferences p = prefs(c);
        String id = p.getString("regId", null);
        if (id == null) p.edit().putString("regId", id = UUID.randomUUID().toString().replace("-", "")).apply();
        MiPushCommandMessage m = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(id), 0);
        dispatch(c, new Intent(PushMessageReceiver.ACTION).putExtra(PushMessageReceiver.KIND, 1).putExtra(PushMessageReceiver.MESSAGE, m));
    }

    public static String getRegId(Context c) { return prefs(c).getString("regId", null); }
    public static void pausePush(Context c, String category) { prefs(c).edit().putBoolean("paused", true).apply(); }
    public static void resumePush(Context c, String category) { prefs(c).edit().putBoolean("paused", false).apply(); }

    /** Stand-in input (not a Xiaomi call): a pass-through message arriving for this install. */
    public static boolean deliverPassThrough(Context c, String messageId, String content) {
        if (getRegId(c) == null || prefs(c).getBoolean("paused", false)) return false;
        return dispatch(c, new Intent(PushMessageReceiver.ACTION).putExtra(PushMessageReceiver.KIND, 0)
                .putExtra(PushMessageReceiver.MESSAGE, new MiPushMessage(messageId, content)));
    }

    static boolean dispatch(Context c, Intent i) {
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) for (ActivityInfo r : info.receivers) {
                Class<?> k = Class.forName(r.name);
                if (PushMessageReceiver.class.isAssignableFrom(k)) {
                    ((BroadcastReceiver) k.getDeclaredConstructor().newInstance()).onReceive(c, i);
                    return true;
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
