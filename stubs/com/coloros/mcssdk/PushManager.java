// Stand-in for the OPPO push client. Without a push server, registration gives an id made once
// for this install (kept in preferences) to the callback on the main looper; pause/resume keep a flag.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.coloros.mcssdk.callback.PushCallback;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private PushCallback callback;
    private boolean paused;

    public static PushManager getInstance() { return INSTANCE; }

    public void register(Context c, String appKey, String appSecret, PushCallback cb) {
        if (c == null || appKey == null || appSecret == null) throw new IllegalArgumentException("context, appKey and appSecret are required");
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        callback = cb;
        getRegister();
    }

    /** Reports the registration id again to the registered callback. */
    public void getRegister() {
        if (context == null || callback == null) return;
        SharedPreferences p = context.getSharedPreferences("oppo_push_stand_in", 0);
        String id = p.getString("regId", null);
        if (id == null) p.edit().putString("regId", id = UUID.randomUUID().toString().replace("-", "")).apply();
        final String regId = id;
        final PushCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> cb.onRegister(0, regId));
    }

    public void pausePush() { paused = true; }
    public void resumePush() { paused = false; }
    public boolean isPaused() { return paused; }
}
