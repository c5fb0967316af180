// Stand-in for the Meizu (Flyme) push client. Without a push server, registration gives an id made
// once for this install (kept in preferences), reported to the app's MzPushMessageReceiver
// (declared in the manifest) as a "200" register status; switchPush reports the switch state.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import java.util.UUID;

public class PushManager {
    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("meizu_push_stand_in", 0); }

    /**
     * appId and appKey are ignored, and registration always reports code "200" with an id made
     * locally, unlike Meizu, which registers with its push server.
     */
    public static void register(Context c, String appId, String appKey) {
        SharedPreferences p = prefs(c);
        String id = p.getString("pushId", null);
        if (id == null) p.edit().putString("pushId", id = UUID.randomUUID().toString().replace("-", "")).apply();
        dispatch(c, new Intent(MzPushMessageReceiver.ACTION).putExtra(MzPushMessageReceiver.STATUS, new RegisterStatus("200", id)));
    }

    public static String getPushId(Context c) { return prefs(c).getString("pushId", null); }

    public static void switchPush(Context c, String appId, String appKey, String pushId, int type, boolean on) {
        prefs(c).edit().putBoolean("on" + type, on).apply();
        dispatch(c, new Intent(MzPushMessageReceiver.ACTION).putExtra(MzPushMessageReceiver.STATUS, new PushSwitchStatus("200", on)));
    }

    /**
     * Receivers are instantiated and called directly here rather than sent a broadcast.
     */
    private static void dispatch(Context c, Intent i) {
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) for (ActivityInfo r : info.receivers) {
                Class<?> k = Class.forName(r.name);
                if (MzPushMessageReceiver.class.isAssignableFrom(k))
                    ((BroadcastReceiver) k.getDeclaredConstructor().newInstance()).onReceive(c, i);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException ignored) {
        }
    }
}
