package ctrip.business;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

/** App usage tracker: launch, time in foreground and the page path. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 b() { return INSTANCE; }

    /** Launch environment of the app: screen, network, model. */
    public Map<String, Object> a(Context context) {
        Map<String, Object> m = new HashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        m.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        m.put("network", NetworkStateUtil.getNetworkTypeInfo());
        m.put("model", DeviceUtil.getDeviceModel());
        return m;
    }

    /** Launch environment plus how the app was opened (the launching intent's data), for launches from links or notifications. */
    public Map<String, Object> c(android.app.Activity activity) {
        Map<String, Object> m = a(activity);
        android.content.Intent i = activity.getIntent();
        m.put("launchData", i == null || i.getData() == null ? "" : i.getData().toString());
        return m;
    }

    /** Traces an app launch of the given type and source. */
    public void f(String launchType, String source, Map<String, Object> env) {
        Map<String, Object> m = new HashMap<>();
        if (env != null) m.putAll(env);
        m.put("launchType", launchType);
        m.put("source", source);
        UBTLogUtil.logDevTrace("o_app_launch", m);
    }

    /** Traces a foreground stay from start to end (ms), e.g. when the app goes to the background. */
    public void e(long start, long end, String reason, boolean crashed) {
        Map<String, Object> m = new HashMap<>();
        m.put("start", start);
        m.put("end", end);
        m.put("duration", end - start);
        m.put("reason", reason);
        m.put("crashed", crashed);
        UBTLogUtil.logDevTrace("o_app_foreground_stay", m);
    }

    /** Traces a step of the page path. */
    public void d(String pageId, Map<String, String> extra) {
        Map<String, Object> m = new HashMap<>();
        if (extra != null) m.putAll(extra);
        m.put("pageId", pageId);
        UBTLogUtil.logDevTrace("o_app_page_path", m);
    }
}
