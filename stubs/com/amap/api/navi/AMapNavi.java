// Stand-in for the AMap navigation engine. No road network or GPS: a route is the straight legs
// through the points given (AMapNaviPath), and the emulator drives along it once a second at the
// emulator speed, reporting location, progress and arrival to the listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private static volatile boolean ttsPlaying;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * TTS listeners are stored but never called, and ttsPlaying changes only through
     * setTtsPlaying, whereas the real engine reports voice playback to these listeners.
     */
    private final List<TTSPlayListener> ttsListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, AMapNaviPath> paths = new HashMap<>();
    private AMapNaviPath path;
    private int nextRouteId = 12, emulatorSpeed = 60, naviType;
    private boolean useInnerVoice = true, speaking = true;
    private float done;
    private final Runnable drive = this::driveOneSecond;

    private AMapNavi() {
    }

    /** @throws AMapException before the privacy text was shown and agreed (NaviSetting). */
    public static synchronized AMapNavi getInstance(Context context) {
        if (!NaviSetting.shown || !NaviSetting.agreed) throw new AMapException("privacy not agreed");
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public static String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isTtsPlaying() { return ttsPlaying; }
    public static void setTtsPlaying(boolean b) { ttsPlaying = b; }

    /** A listener added is told the engine is ready. */
    public void addAMapNaviListener(AMapNaviListener l) {
        if (l == null || listeners.contains(l)) return;
        listeners.add(l);
        handler.post(() -> { if (listeners.contains(l)) l.onInitNaviSuccess(); });
    }

    public void removeAMapNaviListener(AMapNaviListener l) { listeners.remove(l); }
    public void addTTSPlayListener(TTSPlayListener l) { if (l != null && !ttsListeners.contains(l)) ttsListeners.add(l); }
    public void removeTTSPlayListener(TTSPlayListener l) { ttsListeners.remove(l); }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty() || from.get(0) == null || to.get(0) == null) return false;
        AMapNaviPath p = new AMapNaviPath(from.get(0), wayPoints, to.get(to.size() - 1), strategy);
        int id = nextRouteId++;
        p.setPathid(id);
        paths.clear();
        paths.put(id, p);
        path = p;
        int[] ids = {id};
        handler.post(() -> {
            for (AMapNaviListener l : listeners) {
                l.onCalculateRouteSuccess();
                l.onCalculateRouteSuccess(ids);
                l.onCalculateRouteSuccess(new AMapCalcRouteResult(ids, 0));
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() { return path; }
    public Map<Integer, AMapNaviPath> getNaviPaths() { return paths; }

    /** Starts guidance on the calculated path; only the emulator (type 2) moves along it. */
    public boolean startNavi(int type) {
        if (path == null) return false;
        naviType = type;
        done = 0;
        handler.removeCallbacks(drive);
        handler.post(() -> {
            for (AMapNaviListener l : listeners) l.onStartNavi(type);
            if (type == NaviType.EMULATOR) driveOneSecond();
        });
        return true;
    }

    private void driveOneSecond() {
        AMapNaviPath p = path;
        if (p == null || naviType != NaviType.EMULATOR) return;
        done = Math.min(p.getAllLength(), done + emulatorSpeed / 3.6f);
        NaviInfo info = NaviInfo.at(p, done, emulatorSpeed);
        AMapNaviLocation loc = locate(p, done, info.getCurStep());
        // Only location, progress and, at the end, arrival are reported; no guidance text goes to
        // onGetNavigationText, which the real engine calls with its prompts.
        for (AMapNaviListener l : listeners) {
            l.onLocationChange(loc);
            l.onNaviInfoUpdate(info);
        }
        if (done < p.getAllLength()) {
            handler.postDelayed(drive, 1000);
            return;
        }
        naviType = 0;
        for (AMapNaviListener l : listeners) {
            l.onArriveDestination();
            l.onEndEmulatorNavi();
        }
    }

    private AMapNaviLocation locate(AMapNaviPath p, float at, int stepIndex) {
        float acc = 0;
        for (int i = 0; i < p.getSteps().size(); i++) {
            AMapNaviStep s = p.getSteps().get(i);
            NaviLatLng a = s.getCoords().get(0), b = s.getCoords().get(1);
            if (acc + s.getLength() >= at || i == p.getSteps().size() - 1) {
                float f = s.getLength() == 0 ? 1 : Math.min(1, (at - acc) / s.getLength());
                NaviLatLng c = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                float bearing = (float) Math.toDegrees(Math.atan2(b.getLongitude() - a.getLongitude(), b.getLatitude() - a.getLatitude()));
                return new AMapNaviLocation(c, emulatorSpeed / 3.6f, (bearing + 360) % 360, stepIndex);
            }
            acc += s.getLength();
        }
        return new AMapNaviLocation(p.getEndPoint(), 0, 0, stepIndex);
    }

    public void stopNavi() {
        naviType = 0;
        handler.removeCallbacks(drive);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        ttsListeners.clear();
        paths.clear();
        path = null;
        synchronized (AMapNavi.class) { instance = null; }
    }

    public void setEmulatorNaviSpeed(int kmh) { if (kmh > 0) emulatorSpeed = kmh; }
    /**
     * The voice flags are only stored and read by nothing here, so no voice is turned on, started
     * or stopped, unlike in the real engine.
     */
    public void setUseInnerVoice(boolean b) { useInnerVoice = b; }
    public boolean getIsUseInnerVoice() { return useInnerVoice; }
    public void startSpeak() { speaking = true; }
    public void stopSpeak() { speaking = false; }
    /**
     * These give fixed values and drop the travel-view setting, where the real engine returns and
     * applies its configured settings.
     */
    public boolean getListenToVoiceDuringCall() { return false; }
    public int getControlMusicVolumeMode() { return 0; }
    public void setIsNaviTravelView(boolean b) { }
}
