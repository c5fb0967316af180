// Stand-in for the vivo push client. Push is supported only on vivo phones (Build.MANUFACTURER);
// there, turning push on gives an id made once for this install (kept in preferences), reported to
// the listener and to the app's OpenClientPushMessageReceiver (declared in the manifest).
package com.vivo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized PushClient getInstance(Context c) {
        if (instance == null) instance = new PushClient(c);
        return instance;
    }

    public void initialize() { initialized = true; }
    public boolean isSupport() { return "vivo".equalsIgnoreCase(Build.MANUFACTURER); }
    public String getRegId() { return context.getSharedPreferences("vivo_push_stand_in", 0).getString("regId", null); }

    public void turnOnPush(IPushActionListener l) {
        final int state = !initialized ? 1002 : !isSupport() ? 101 : 0;
        if (state == 0) {
            SharedPreferences p = context.getSharedPreferences("vivo_push_stand_in", 0);
            if (getRegId() == null) p.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onStateChanged(state);
            if (state == 0) dispatch(new Intent(OpenClientPushMessageReceiver.ACTION).putExtra("regId", getRegId()));
        });
    }

    /**
     * Unlike the vivo SDK, whose turnOffPush stops push for the app, this stub changes no state:
     * it only reports success, and the stored id stays as it was.
     */
    public void turnOffPush(IPushActionListener l) {
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onStateChanged(0));
    }

    private void dispatch(Intent i) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) for (ActivityInfo r : info.receivers) {
                Class<?> k = Class.forName(r.name);
                if (OpenClientPushMessageReceiver.class.isAssignableFrom(k))
                    ((BroadcastReceiver) k.getDeclaredConstructor().newInstance()).onReceive(context, i);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException ignored) {
        }
    }
}
