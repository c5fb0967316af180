// Stand-in for the AMap location SDK's client. It has no GPS: it delivers the fix set through
// LocationStandIn to its listeners on the main looper, once or every option interval.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static boolean privacyShown, privacyAgreed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;
    private final Runnable tick = this::deliver;

    /**
     * The privacy flags above are never checked here, so construction does not fail, while the
     * real SDK client throws until updatePrivacyShow and updatePrivacyAgree have recorded consent.
     */
    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context c, boolean shown, boolean contains) { privacyShown = shown && contains; }
    public static void updatePrivacyAgree(Context c, boolean agreed) { privacyAgreed = agreed; }

    public void setLocationOption(AMapLocationClientOption o) { if (o != null) option = o; }
    public void setLocationListener(AMapLocationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void unRegisterLocationListener(AMapLocationListener l) { listeners.remove(l); }
    public boolean isStarted() { return started; }

    public void startLocation() {
        started = true;
        LocationStandIn.CLIENTS.add(this);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        LocationStandIn.CLIENTS.remove(this);
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation() { return LocationStandIn.current(); }

    void deliver() {
        if (!started) return;
        AMapLocation loc = LocationStandIn.current();
        for (AMapLocationListener l : listeners) l.onLocationChanged(loc);
        if (option.isOnceLocation()) stopLocation();
        else handler.postDelayed(tick, Math.max(1000, option.getInterval()));
    }

    void deliverNow() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }
}
