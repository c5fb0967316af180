/*
 * Runs turn-by-turn navigation through the AMap navigation SDK in two ways. startAmapNavi opens
 * the SDK's navigation page and listens through an INaviInfoCallback. startUiLessNavi drives the
 * engine with no page through a SimpleNaviListener: it calculates a route and then starts
 * guidance. Both paths store the route ids they receive and queue estimated-path uploads, which a
 * main-thread drain sends one at a time, and both start a repeating poll that re-uploads the
 * remaining path during guidance. A session counter and atomic flags let delayed callbacks detect
 * that their session has ended, and a static lock keeps a page exit's engine release apart from
 * the next start.
 */
package app.polling;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.TTSPlayListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.Amounts;
import com.preference.driver.data.send.BackupPath;
import com.preference.driver.data.send.PathUploadParam;
import com.preference.driver.data.send.TrafficStatusesModel;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.nav.model.DriverNavModel;
import com.preference.driver.nav.model.DriverNavType;
import com.preference.driver.utils.UbtLogUtils;

import app.common.DeviceStatusChecker;
import app.nav.session.DriverNavSession;
import driver.app.common.PushManager2;
import driver.app.common.SecurityIconManager;
import driver.app.common.SlideRightViewFactory;
import dormeren.DormeRenLogger;
import dormeren.DormeRenTestGate;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.common.NaviType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import location.LocationUploader;

import tts.LegacyTtsPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import i18n.LocaleStrings;

import navi.monitor.NaviSession;
import navi.monitor.NaviStatusReporter;

import org.json.JSONObject;

import tracking.UbtTraceBuilder;

/**
 * One shared instance serves every session, and its fields are reused from one session to the
 * next, so each start method resets the fields it depends on before it requests a route or opens a
 * page.
 */
public class AmapNavManager {
    /**
     * Static, so it outlives sessions. lockAndScheduleRelease sets it when a navi page exits, and
     * releaseNaviResources clears it about 1500 ms later. While it is set, a page start is
     * deferred by 2000 ms and a UI-less engine start is retried every 500 ms.
     */
    private static final AtomicBoolean enterNaviLock = new AtomicBoolean(false);

    /**
     * Order ids and addresses of the current session, copied from the model at each start; while
     * it is null, polling and every upload return without doing anything.
     */
    private TaskListResult.TaskInfo taskInfo = null;
    /**
     * End point of the main path, written by each upload that finds a path (polling uploads
     * included) and returned by getEndPoint.
     */
    private NaviLatLng endPoint = null;
    /**
     * Holds 1 plus the number of backup paths sent in the most recent upload; a remaining-path
     * upload sets it to 1. It is logged with each upload request and read by the route-count
     * toast.
     */
    private int routeCount = 0;
    /**
     * Makes uploadEstimatedPath register uploadNaviListener once per session; both start methods
     * set it back to false so the next upload registers a fresh listener.
     */
    private boolean naviListenerAdded = false;
    private SimpleNaviListener uploadNaviListener = null;
    /**
     * Latest guidance info, written by whichever listener is active. With it, a polling tick
     * uploads only the part of the route still ahead; exit and stop clear it, so the next tick
     * falls back to the full route.
     */
    private NaviInfo naviInfo = null;
    /**
     * Nonzero after a recalculation notice, so the next route success is uploaded as
     * "recalculateRouteSuccess" rather than "calculateRouteSuccess". It is cleared when that
     * success is handled, and after a route failure.
     */
    private int recalcType = 0;
    /**
     * Route ids of the current plan with the main route first; null until the first route success,
     * which keeps polling idle until then.
     */
    private int[] routeIds = null;
    /**
     * Filled by enqueueUploadTask and emptied one task per main-thread message by
     * drainUploadQueue; exit, stop and each new start clear it.
     */
    private final LinkedBlockingQueue<UploadTask> uploadQueue = new LinkedBlockingQueue<>();
    /**
     * True while a drain chain is posted or running, so at most one chain of drain messages exists
     * at a time.
     */
    private final AtomicBoolean uploadScheduled = new AtomicBoolean(false);
    /**
     * True between startPathPolling and stopPathPolling. pollingTask checks it first, so a tick
     * already queued when polling stops does nothing.
     */
    private final AtomicBoolean pollingActive = new AtomicBoolean(false);
    /**
     * Each tick re-posts itself with the interval read at that moment, so a changed polling
     * setting takes effect from the following tick.
     */
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            if (!pollingActive.get()) return;
            pollEstimatedPath();
            mainHandler.postDelayed(this, pollingIntervalMs());
        }
    };
    private DriverNavModel naviModel = null;
    /**
     * Incremented by each start, by page exit and by UI-less stop. Posted runnables and page
     * callbacks capture the value and compare it later to tell whether their session is still
     * current.
     */
    private long sessionId = 0L;
    /**
     * Set when the delayed resume after the initial silence runs for the current session; from
     * then on, text callbacks are no longer suppressed.
     */
    private boolean resumeSpeakCalled = false;
    /**
     * Set together with resumeSpeakCalled and only reported in trace parameters.
     */
    private boolean resumeSpeakValid = false;
    /**
     * Last broadcast mode number reported by the page; only values 1 to 3 get their own name, and
     * any other value gets the default name.
     */
    private int broadcastMode = 0;
    private String broadcastModeName = "未知";
    /**
     * Id of the open TTS trace, the start time in milliseconds as a string. Empty means no trace
     * is open, and every trace logger then returns early.
     */
    private String traceId = "";
    private String ttsText = "";
    /**
     * Time at which the SDK reported starting playback of the traced text; it stays 0 until then,
     * which makes the reported cost 0.
     */
    private long sdkPlayStartTime = 0L;
    private boolean sdkPlayStarted = false;
    /**
     * Set true only by broadcast mode 3; while it is set, text callbacks close their trace as
     * "mute_mode" and nothing is spoken.
     */
    private final AtomicBoolean muteMode = new AtomicBoolean(false);
    /**
     * Mirrors the page parameter that asks the SDK to destroy its drive manager on exit; it is
     * true when the model is not a navi session.
     */
    private final AtomicBoolean needDestroyManager = new AtomicBoolean(false);
    /**
     * Delayed work and hand-offs from other threads are posted to this main-looper handler, so
     * those runnables run one at a time on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from a UI-less start until stopUiLessNaviAndNotify wins its compare-and-set. Route
     * requests, engine starts, retries and the retry task all check it first.
     */
    private final AtomicBoolean naviStarted = new AtomicBoolean(false);
    /**
     * Makes the first accepted route of a UI-less session the only one that triggers
     * startNaviEngine; it also stops calcRouteRetryTask from requesting again after that point.
     */
    private final AtomicBoolean naviStartRequested = new AtomicBoolean(false);
    /**
     * Set when a route request is accepted and cleared only on rejection, exception, start or
     * stop. Within a session, later calls therefore return true without calling
     * calculateDriveRoute again.
     */
    private final AtomicBoolean routeCalcInProgress = new AtomicBoolean(false);
    /**
     * Counts engine-start retries in the current UI-less session; once it passes 6, the session is
     * either ended or treated as started.
     */
    private final AtomicInteger startRetryCount = new AtomicInteger(0);
    /**
     * Set by the listener's init-success callback and not cleared anywhere in this class, so a
     * later UI-less start can request its route at once.
     */
    private volatile boolean naviInitialized = false;
    /**
     * Lets only the first route success after a start or a recalculation notice be handled;
     * duplicate success callbacks are dropped.
     */
    private final AtomicBoolean routeReceived = new AtomicBoolean(false);
    /**
     * Set when the engine reports that guidance has started. It overrides repeated false results
     * from startNavi and is returned by isStartNaviFalseNegative.
     */
    private final AtomicBoolean naviCallbackReceived = new AtomicBoolean(false);
    /**
     * Listener of the running UI-less session. Stop captures it and clears the field, then removes
     * the listener from the engine on the main thread.
     */
    private SimpleNaviListener naviListener = null;
    /**
     * Route inputs of the UI-less session; the start and end lists hold one point each. Stop sets
     * all three to null, so a late route request returns false.
     */
    private List<NaviLatLng> fromPoints = null;
    private List<NaviLatLng> waypoints = null;
    private List<NaviLatLng> toPoints = null;
    /**
     * Strategy passed to calculateDriveRoute, taken from the model's navigation type at start.
     */
    private int routeStrategy = 0;
    /**
     * Posted to the main thread by a UI-less stop that asks for notification, including the stop
     * made by a restart.
     */
    private Runnable onExitCallback = null;
    /**
     * Makes startNaviEngine use start mode 2 instead of 1; stop clears this flag but leaves
     * emulatorSpeed as it was.
     */
    private volatile boolean emulatorMode = false;
    private volatile int emulatorSpeed = 0;
    /**
     * Engine inner-voice setting read at UI-less start and written back when the engine is
     * stopped. If the read fails, the value from before is kept, which starts out as true.
     */
    private volatile boolean originalUseInnerVoice = true;

    /**
     * Without a context, or if the SDK throws, this returns false, so building trace parameters
     * does not fail on this reading.
     */
    private boolean isListenToVoiceDuringCall() {
        try {
            DriverApplication ctx = DriverApplication.getContext();
            return ctx != null && AMapNavi.getInstance(ctx).getListenToVoiceDuringCall();
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean isUseInnerVoice() {
        try {
            DriverApplication ctx = DriverApplication.getContext();
            return ctx != null && AMapNavi.getInstance(ctx).getIsUseInnerVoice();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * getInstance is called first, before the static playing flag is read; any exception counts as
     * not playing.
     */
    private boolean isTtsPlaying() {
        try {
            DriverApplication ctx = DriverApplication.getContext();
            if (ctx != null) {
                AMapNavi.getInstance(ctx);
                return AMapNavi.isTtsPlaying();
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Adds "connected" or "unconnected"; if the check throws, the exception message goes under a
     * separate key instead. Nothing is added when there is no context or no audio service.
     */
    private void addBluetoothInfo(Map<String, String> params) {
        Context context = DriverApplication.getContext();
        if (context == null) return;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return;
            boolean hasBluetooth = DeviceStatusChecker.hasBluetoothDevice(audioManager);
            params.put("bluetoothHeadsetConnected", hasBluetooth ? "connected" : "unconnected");
        } catch (Exception ignored) {
            params.put("bluetoothInfoError", ignored.getMessage());
        }
    }

    /**
     * Adds the music stream volume, its maximum and a whole-number percentage. For example, 7 of
     * 15 gives 7*100/15 = 46. A maximum of 0 reports 0 instead of dividing by zero.
     */
    private void addVolumeInfo(Map<String, String> params) {
        Context context = DriverApplication.getContext();
        if (context == null) return;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return;
            int musicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            params.put("musicVolume", String.valueOf(musicVol));
            params.put("musicMaxVolume", String.valueOf(musicMax));
            params.put("musicVolumePercent", String.valueOf(musicMax == 0 ? 0 : musicVol * 100 / musicMax));
        } catch (Exception ignored) {
            params.put("volumeError", ignored.getMessage());
        }
    }

    /**
     * Removing before adding keeps the single ttsListener registered once even when a page start
     * runs again. A failure is logged as a TTS event and is not rethrown.
     */
    private void registerTtsListener() {
        try {
            DriverApplication context = DriverApplication.getContext();
            AMapNavi amapNavi = AMapNavi.getInstance(context);
            amapNavi.removeTTSPlayListener(ttsListener);
            amapNavi.addTTSPlayListener(ttsListener);
        } catch (Exception ignored) {
            Map<String, String> params = buildTtsParams();
            params.put("stage", "listener_setup_error");
            params.put("message", ignored.getMessage());
            logTtsEvent("dcs_driver_tts_amap_navi_event", params);
        }
    }

    /**
     * Called when the page exits; a failure is logged the same way as in registerTtsListener.
     */
    private void unregisterTtsListener() {
        try {
            DriverApplication context = DriverApplication.getContext();
            if (context != null) {
                AMapNavi.getInstance(context).removeTTSPlayListener(ttsListener);
            }
        } catch (Exception ignored) {
            Map<String, String> params = buildTtsParams();
            params.put("stage", "listener_remove_error");
            params.put("message", ignored.getMessage());
            logTtsEvent("dcs_driver_tts_amap_navi_event", params);
        }
    }

    /**
     * SDK play callbacks are re-posted to the main thread, so they change the trace fields in
     * order with text callbacks, stop callbacks and timeouts, which also run there.
     */
    private final TTSPlayListener ttsListener = new TTSPlayListener() {
        @Override
        public void onPlayStart(String text) {
            mainHandler.post(() -> notifyPlayStart(text));
        }

        @Override
        public void onPlayEnd(String text) {
            mainHandler.post(() -> notifyPlayEnd(text));
        }

        private void notifyPlayStart(String text) {
            handleTtsPlayStart(text);
        }

        private void notifyPlayEnd(String text) {
            handleTtsPlayEnd(text);
        }
    };

    /**
     * Incrementing invalidates every runnable and page callback that captured the old value, since
     * each of them compares its captured id with this field.
     */
    private void incrementSessionId() {
        sessionId++;
    }

    /**
     * Opens a new session: new id, silence flags and broadcast mode reset, and the TTS trace
     * cleared on the main thread (directly when already there, otherwise posted). The returned id
     * is what callbacks capture to test staleness.
     */
    private long beginNewSession() {
        incrementSessionId();
        resumeSpeakCalled = false;
        resumeSpeakValid = false;
        broadcastMode = 0;
        broadcastModeName = "未知";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            resetTtsState();
        } else {
            mainHandler.post(this::resetTtsState);
        }
        return sessionId;
    }

    /**
     * The lock is set before the release is scheduled, so starts that arrive during the 1500 ms
     * wait are deferred or retried rather than meeting an engine that is being destroyed.
     */
    private static void lockAndScheduleRelease() {
        enterNaviLock.set(true);
        new Handler(Looper.getMainLooper()).postDelayed(AmapNavManager::releaseNaviResources, 1500);
    }

    /**
     * Stops and then destroys the engine, timing the destroy call alone. The finally block clears
     * the lock even when an AMapException is thrown, and destroyCost stays -1 if destroy did not
     * finish.
     */
    private static void releaseNaviResources() {
        long transactionStartTime = System.currentTimeMillis();
        long destroyCost = -1L;
        try {
            AMapNavi.getInstance(DriverApplication.getContext()).stopNavi();
            long destroyStartTime = System.currentTimeMillis();
            AMapNavi.getInstance(DriverApplication.getContext()).destroy();
            destroyCost = System.currentTimeMillis() - destroyStartTime;
            logExitTrace("success", "/", "exit_page", transactionStartTime, destroyCost);
        } catch (AMapException e) {
            Log.e("DcsAmapNavigation", e.getErrorMessage());
            logExitTrace("fail", e.getErrorMessage(), "exit_page", transactionStartTime, destroyCost);
        } finally {
            new UbtTraceBuilder().setCategory("AmapNavi").setAction("ReleaseNaviRes").setLabel("App").build().send();
            enterNaviLock.set(false);
        }
    }

    /**
     * Total cost is measured from the start of the release transaction, so it includes stopNavi;
     * the thread flag records whether the release ran on the main looper.
     */
    private static void logExitTrace(String status, String reason, String page, long transactionStartTime, long destroyDelay) {
        long costTime = System.currentTimeMillis() - transactionStartTime;
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        Map<String, String> params = NaviStatusReporter.INSTANCE.buildReleaseEventParams(
                status,
                reason,
                page,
                costTime,
                destroyDelay,
                isMainThread
        );
        UBTLogUtil.logDevTrace("dcs_ediath_dev_log", params);
    }

    /**
     * The engine's device id is logged only when it is not null; otherwise nothing is sent.
     */
    private static void logDeviceId() {
        final String emuiDeviceId = AMapNavi.getDeviceId(DriverApplication.getContext());

        HashMap<String, String> data = new HashMap<>();

        if (null != emuiDeviceId) {
            data.put("gaode_deviceId", emuiDeviceId);
            UBTLogUtil.logDevTrace("dcs_ediath_dev_log", data);
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once, on
     * the first getInstance call.
     */
    public static class InstanceHolder {
        private static final AmapNavManager instance = new AmapNavManager();

        static AmapNavManager get() {
            return instance;
        }
    }

    public static AmapNavManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Only the UI-less stop path reads this callback, and only when notifyExit is true.
     */
    public void setOnExitCallback(Runnable callback) {
        this.onExitCallback = callback;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    /**
     * Page-based start. A null model is ignored, and a null context falls back to the application
     * context; the session is then reset, the page parameters built and the page opened with a
     * fresh info callback.
     */
    public void startAmapNavi(Context context, DriverNavModel navModel) {
        if (navModel == null) return;
        Context navContext = context != null ? context : DriverApplication.getContext();
        // Claims the shared navigation session for a visible page before any state here is reset.
        DriverNavSession.preemptForVisible(navContext, "visible_amap_start");
        this.naviModel = navModel;
        // The id returned here is captured by the info callback built below, so callbacks from an
        // earlier page can recognise they are stale.
        long currentSessionId = beginNewSession();
        // Empty, negative or non-numeric silence values become 0, which turns off the initial
        // silence.
        int silenceSeconds = parseIntSafe(navModel.getSilence());

        registerTtsListener();

        double fromLat = navModel.getFromLatitude();
        double fromLng = navModel.getFromLongitude();
        double toLat = navModel.getToLatitude();
        double toLng = navModel.getToLongitude();
        String fromAddress = navModel.getFromAddress();
        String toAddress = navModel.getToAddress();
        NaviSession.INSTANCE.setDestination(String.valueOf(toLat), String.valueOf(toLng));
        // A latitude or longitude of exactly 0 leaves the point null, and the page parameters then
        // receive null for it.
        Poi fromPoi = (fromLat != 0 && fromLng != 0)
                ? new Poi(fromAddress != null ? fromAddress : "", new LatLng(fromLat, fromLng), "")
                : null;
        Poi toPoi = (toLat != 0 && toLng != 0)
                ? new Poi(toAddress != null ? toAddress : "", new LatLng(toLat, toLng),
                !TextUtils.isEmpty(navModel.getPoiId()) ? navModel.getPoiId() : "")
                : null;

        String waypoint1 = navModel.getWaypoint1();
        String waypoint2 = navModel.getWaypoint2();

        boolean isNavi = navModel.isNavi();
        // New task info and cleared upload state, queue and polling, so nothing left from an
        // earlier session is uploaded under this order.
        taskInfo = new TaskListResult.TaskInfo();
        taskInfo.setFromAddress(fromAddress);
        taskInfo.setToAddress(toAddress);
        taskInfo.setOrderId(navModel.getOid());
        taskInfo.setSourceOrderId(navModel.getCustomeroid());
        endPoint = null;
        routeCount = 0;
        naviListenerAdded = false;
        naviInfo = null;
        recalcType = 0;
        routeIds = null;
        clearUploadQueue();
        stopPathPolling();

        // Only waypoints whose JSON marks them as existing and gives both coordinates end up in
        // this list.
        List<Poi> waypointList = buildPois(waypoint1, waypoint2);

        AMapCarInfo carInfo = new AMapCarInfo();
        carInfo.setCarNumber(navModel.getVehicleId());
        carInfo.setRestriction(true);
        carInfo.setCarType(String.valueOf(navModel.getVehicleType()));
        AmapNaviParams param = null;
        // When isNavi is set, the navigation page opens directly; otherwise the route page opens.
        param = new AmapNaviParams(fromPoi, waypointList, toPoi, AmapNaviType.DRIVER, isNavi ? AmapPageType.NAVI : AmapPageType.ROUTE);
        param.setRouteStrategy(navModel.getNavigationType());
        param.setShowRouteStrategyPreferenceView(false);
        // The page's own voice is turned off; prompts are spoken from onGetNavigationText through
        // LegacyTtsPlayer instead.
        param.setUseInnerVoice(false);
        param.setCarInfo(carInfo);
        // For non-navi pages, the SDK is asked to destroy its drive manager on exit. For navi
        // pages, onExitPage releases the engine through lockAndScheduleRelease instead.
        param.setNeedDestroyDriveManagerInstanceWhenNaviExit(!isNavi);
        needDestroyManager.set(param.isNeedDestroyDriveManagerInstanceWhenNaviExit());
        param.isNeedDestroyDriveManagerInstanceWhenNaviExit();

        // Opens the page at once unless the release lock is held; in that case the page opens 2000
        // ms later.
        navigateWithParams(param, createNaviInfoCallback(silenceSeconds, currentSessionId));

        // Order tracking is switched on for every start, but the enter usage event is logged only
        // for navi sessions.
        LocationUploader.getInstance(FoundationContextHolder.getContext()).setOrderStarted(true);
        if (isNavi) {
            Map<String, String> infos = new HashMap<>();
            infos.put("fromAddress", fromAddress);
            infos.put("toAddress", toAddress);
            infos.put("navigationType", String.valueOf(navModel.getNavigationType()));
            infos.put("poiId", navModel.getPoiId());
            infos.put("vehicleId", navModel.getVehicleId());
            infos.put("vehicleType", String.valueOf(navModel.getVehicleType()));
            new StringBuilder().append("start-params: ").append(infos);
            UbtLogUtils.logNavUsage("enter", navModel.getOid(), infos, DriverNavType.GaoDe);
        }
    }

    /**
     * Returns whether a route is requested or already pending. It returns false without any
     * request when the UI-less session is not running or its points are missing, which also
     * happens after a stop.
     */
    private boolean calculateRouteRequest() {
        if (!naviStarted.get() || fromPoints == null || toPoints == null) return false;
        // A request that is in flight, or was accepted earlier in this session, makes this return
        // true without calling calculateDriveRoute a second time.
        if (!routeCalcInProgress.compareAndSet(false, true)) {
            return true;
        }
        try {
            boolean ok = AMapNavi.getInstance(DriverApplication.getContext())
                    .calculateDriveRoute(fromPoints, toPoints, waypoints, routeStrategy);
            DormeRenLogger.debug("AMAP", ok ? "ROUTE_REQUESTED" : "ROUTE_REJECTED", "result=" + ok + " strategy=" + routeStrategy + " from=" + describeLatLngs(fromPoints) + " to=" + describeLatLngs(toPoints));
            new StringBuilder().append("uiLessCalculateRoute result=").append(ok).append(" strategy=").append(routeStrategy);
            // Only a rejected request clears the flag, so calcRouteRetryTask can try again.
            if (!ok) {
                routeCalcInProgress.set(false);
            }
            return ok;
        } catch (Exception e) {
            DormeRenLogger.logError("AMAP", "ROUTE_ERROR", String.valueOf(e.getMessage()), e);
            Log.e("AMapNavManager", "uiLessCalculateRouteError:" + e);
            routeCalcInProgress.set(false);
            return false;
        }
    }

    /**
     * Schedules another startNaviEngine 500 ms later. The seventh failure (incrementAndGet returns
     * 7) stops the retries: if neither guidance info nor a start callback has arrived, the session
     * is stopped; otherwise it is marked as started and kept.
     */
    private void retryStartNavi(String reason) {
        if (naviStarted.get() == false) return;
        int retryCount = startRetryCount.incrementAndGet();
        if (retryCount > 6) {
            if (naviInfo == null && !naviCallbackReceived.get()) {
                DormeRenLogger.logError("AMAP", "START_NAVI_FAILED", "重试6次仍无法启动导航，收掉会话 reason=" + reason);
                stopUiLessNavi("start_navi_failed");
            } else {
                naviCallbackReceived.set(true);
                DormeRenLogger.logWarning("AMAP", "START_NAVI_FALSE_NEGATIVE",
                        "startNavi 连续返回 false，但已收到导航回调，按已启动继续 reason=" + reason);
            }
            return;
        }
        DormeRenLogger.logWarning("AMAP", "START_NAVI_RETRY",
                "第" + retryCount + "/6次重试 reason=" + reason + " delay=500ms enterNaviLock=" + enterNaviLock.get());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNaviEngine();
            }
        }, 500);
    }

    /**
     * Marks the next route success as a recalculation and reopens handleRouteSuccess for it; the
     * upload itself waits for that success.
     */
    private void requestRecalculate(int type, String source) {
        recalcType = type;
        routeReceived.set(false);
        Map<String, String> params = new HashMap<>();
        params.put("recalculateType", String.valueOf(type));
        params.put("source", source);
        logNaviEventMap("onReCalculateRoute", params);
    }

    /**
     * Starts guidance once the UI-less route exists. It moves to the main thread first, retries
     * while the release lock is held, uses mode 2 when emulating (setting a positive speed first)
     * and 1 otherwise, retries on a false result, and stops the session on an exception.
     */
    private void startNaviEngine() {
        if (!naviStarted.get()) return;

        if (Looper.myLooper() != Looper.getMainLooper()) {
            DormeRenLogger.debug("AMAP", "START_NAVI_MAIN", "切换到主线程再 startNavi");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startNaviEngine();
                }
            });
            return;
        }

        if (enterNaviLock.get()) {
            retryStartNavi("engine_releasing");
            return;
        }

        try {
            AMapNavi navi = AMapNavi.getInstance(DriverApplication.getContext());
            int mode = 1;
            if (emulatorMode) {
                mode = 2;
                if (emulatorSpeed > 0) {
                    navi.setEmulatorNaviSpeed(emulatorSpeed);
                }
            }
            boolean ok = navi.startNavi(mode);
            DormeRenLogger.debug("AMAP", "START_NAVI", "mode=" + mode + (mode == 2 ? "（EMULATOR 模拟导航）" : "（GPS 实时导航）") + " emulatorSpeed=" + emulatorSpeed + "km/h started=" + ok);
            if (!ok) {
                retryStartNavi("start_navi_rejected");
            }
        } catch (Exception e) {
            DormeRenLogger.logError("AMAP", "START_NAVI_FAIL", String.valueOf(e.getMessage()), e);
            Log.e("AMapNavManager", "uiLessStartNaviFail:" + e);
            stopUiLessNavi("start_navi_failure");
        }
    }

    /**
     * Listener for the UI-less engine. Init success requests the route, and the first route
     * success starts the engine. Init failure, route failure, the end of emulated navigation and
     * arrival all stop the session.
     */
    private SimpleNaviListener createNaviListener() {
        return new SimpleNaviListener() {
            @Override
            public void onInitNaviSuccess() {
                naviInitialized = true;
                calculateRouteRequest();
            }

            @Override
            public void onInitNaviFailure() {
                DormeRenLogger.logError("AMAP", "INIT_NAVI_FAILURE", "导航引擎初始化失败，会话即将结束");
                Log.e("AMapNavManager", "uiLess onInitNaviFailure");
                stopUiLessNavi("init_navi_failure");
            }

            // Both success overloads end in handleRouteSuccess; a null result gives null ids,
            // which the upload queue then ignores.
            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
                handleRouteSuccess(routeIds);
            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
                int[] ids = result == null ? null : result.getRouteid();
                handleRouteSuccess(ids);
            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {
                DormeRenLogger.logError("AMAP", "ROUTE_FAILED", "errorCode=" + errorCode);
                Log.e("AMapNavManager", "uiLess onCalculateRouteFailure:" + errorCode);
                stopUiLessNavi("calculate_route_failure_" + errorCode);
            }

            // Yaw is recorded as recalculation type 1 and a traffic jam as type 2; both only
            // matter in choosing the upload type for the next success.
            @Override
            public void onReCalculateRouteForYaw() {
                requestRecalculate(1, "yaw");
            }

            @Override
            public void onReCalculateRouteForTrafficJam() {
                requestRecalculate(2, "traffic_jam");
            }

            // Marks the shared session as navigating, sets the flag that overrides false startNavi
            // results, and starts polling for remaining-path uploads.
            @Override
            public void onStartNavi(int type) {
                DormeRenLogger.debug("AMAP", "GUIDANCE_STARTED", "naviType=" + type + (type == 2 ? "（模拟导航）" : "（GPS实时导航）"));
                new StringBuilder().append("uiLess onStartNavi:").append(type);
                naviCallbackReceived.set(true);
                NaviSession session = NaviSession.INSTANCE;
                session.setNaviType(NaviType.AMAP);
                session.setInNavi(true);
                PushManager2.getInstance().setNavigationActive(true);
                startPathPolling();
            }

            // The shared location is stored before the coordinate check, so a location without
            // coordinates still replaces it; only logging is skipped.
            @Override
            public void onLocationChange(AMapNaviLocation location) {
                if (location == null) return;
                DriverApplication.mAMapNaviLocation = location;
                if (location.getCoord() == null) return;
                DormeRenLogger.logRateLimited("AMAP", "LOC",
                        "lat=" + location.getCoord().getLatitude()
                                + " lng=" + location.getCoord().getLongitude()
                                + " speed=" + location.getSpeed() + "m/s"
                                + " bearing=" + location.getBearing()
                                + " onPath=" + location.isMatchNaviPath()
                                + " step=" + location.getCurStepIndex()
                                + " link=" + location.getCurLinkIndex());
            }

            // Stores the info for the polling upload of the remaining path and copies remaining
            // time and distance to the shared session.
            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {
                if (naviInfo == null) return;
                AmapNavManager.this.naviInfo = naviInfo;
                NaviSession session = NaviSession.INSTANCE;
                session.setRemainTime(naviInfo.getPathRetainTime());
                session.setRemainDistance(naviInfo.getPathRetainDistance());
                DormeRenLogger.logRateLimited("AMAP", "INFO",
                        "remainDist=" + naviInfo.getPathRetainDistance() + "m"
                                + " remainTime=" + naviInfo.getPathRetainTime() + "s"
                                + " stepRemain=" + naviInfo.getCurStepRetainDistance() + "m"
                                + " road=" + naviInfo.getCurrentRoadName()
                                + " nextRoad=" + naviInfo.getNextRoadName()
                                + " icon=" + naviInfo.getIconType()
                                + " speed=" + naviInfo.getCurrentSpeed() + "km/h");
            }

            @Override
            public void onGetNavigationText(String text) {
                DormeRenLogger.logTts("AMAP", text);
            }

            @Override
            public void onEndEmulatorNavi() {
                DormeRenLogger.debug("AMAP", "EMULATOR_FINISHED", "模拟导航已跑完整条路线");
                stopUiLessNavi("end_emulator_navi");
            }

            @Override
            public void onArriveDestination() {
                DormeRenLogger.debug("AMAP", "ARRIVED", "已到达终点，会话自行结束");
                stopUiLessNavi("arrive_destination");
            }
        };
    }

    /**
     * Clearing drops queued tasks only; an upload already handed to the HTTP helper still
     * completes.
     */
    private void clearUploadQueue() {
        uploadQueue.clear();
    }

    /**
     * Only the caller that flips the flag posts a drain; every other caller relies on the running
     * chain to pick up its task.
     */
    private void scheduleDrain() {
        if (uploadScheduled.compareAndSet(false, true)) {
            mainHandler.post(() -> drainUploadQueue());
        }
    }

    /**
     * Handles one task per main-thread message and re-posts itself, so uploads take turns with
     * other main-thread work. When empty it clears the flag and checks the queue again, because a
     * task offered between the poll and the clear saw the flag still set and posted no drain.
     */
    private void drainUploadQueue() {
        UploadTask task = uploadQueue.poll();
        if (task == null) {
            uploadScheduled.set(false);
            if (!uploadQueue.isEmpty() && uploadScheduled.compareAndSet(false, true)) {
                mainHandler.post(() -> drainUploadQueue());
            }
            return;
        }
        task.toString();
        uploadEstimatedPath(task.routeIds, task.uploadType);
        mainHandler.post(() -> drainUploadQueue());
    }

    /**
     * The first tick comes one interval after start; calling this again while polling is active
     * does nothing.
     */
    private void startPathPolling() {
        if (pollingActive.compareAndSet(false, true)) {
            long interval = pollingIntervalMs();
            Map<String, String> params = new HashMap<>();
            params.put("pollingIntervalMs", String.valueOf(interval));
            logNaviEventMap("estimatedPathPolling_start", params);
            mainHandler.postDelayed(pollingTask, interval);
        }
    }

    /**
     * Removing the callback cancels the pending tick, and the cleared flag stops any tick that
     * runs anyway.
     */
    private void stopPathPolling() {
        if (pollingActive.compareAndSet(true, false)) {
            logNaviEventMap("estimatedPathPolling_stop", new HashMap<>());
            mainHandler.removeCallbacks(pollingTask);
        }
    }

    /**
     * Polling uploads only after a route has been received, reusing the current route ids; the
     * upload step decides between remaining path and full route.
     */
    private void pollEstimatedPath() {
        if (taskInfo == null || routeIds == null) {
            return;
        }
        logNaviEventMap("estimatedPathPolling_tick", new HashMap<>());
        enqueueUploadTask(routeIds, "pollingUpload", "polling");
    }

    /**
     * The configured value is multiplied by 1000 for postDelayed; for example, 30 becomes a 30000
     * ms interval.
     */
    private long pollingIntervalMs() {
        return EstimatedPathConfig.getPollingInterval() * 1000L;
    }

    /**
     * Null or empty ids are dropped, which covers a route result without ids. The array is queued
     * as given, so later changes to it would show in the task.
     */
    private void enqueueUploadTask(int[] routeIds, String uploadType, String source) {
        if (routeIds == null || routeIds.length == 0) {
            return;
        }
        uploadQueue.offer(new UploadTask(routeIds, uploadType, source));
        Map<String, String> params = new HashMap<>();
        params.put("uploadType", uploadType);
        params.put("source", source);
        params.put("routeIds", Arrays.toString(routeIds));
        params.put("queueSize", String.valueOf(uploadQueue.size()));
        logNaviEventMap("uploadTask_enqueue", params);
        scheduleDrain();
    }

    /**
     * Uploads for one queued task. It first registers uploadNaviListener once per session. A
     * polling task that has guidance info then sends only the remaining part; any other task sends
     * the full main path with its backups. Any exception is logged and the task is dropped.
     */
    private void uploadEstimatedPath(int[] routeIds, String uploadType) {
        if (taskInfo == null) return;

        try {
            AMapNaviPath aMapNaviPath = AMapNavi.getInstance(DriverApplication.getContext()).getNaviPath();
            // The listener is created here rather than at start, so it exists only once an upload
            // has run; a leftover instance from an earlier session is removed first.
            if (!naviListenerAdded) {
                naviListenerAdded = true;
                AMapNavi amapNavi = AMapNavi.getInstance(DriverApplication.getContext());
                if (uploadNaviListener != null) {
                    amapNavi.removeAMapNaviListener(uploadNaviListener);
                }
                uploadNaviListener = new SimpleNaviListener() {
                    // Sets the shared order id from taskInfo at each update, then stores the info
                    // and remaining time and distance when the info is present.
                    @Override
                    public void onNaviInfoUpdate(NaviInfo info) {
                        NaviSession session = NaviSession.INSTANCE;
                        session.setOrderId(taskInfo.getSourceOrderId());
                        if (info != null) {
                            naviInfo = info;
                            session.setRemainTime(info.getPathRetainTime());
                            session.setRemainDistance(info.getPathRetainDistance());
                            new StringBuilder().append("remainTime= ").append(info.getPathRetainTime()).append(" remainDistance= ").append(info.getPathRetainDistance());
                        }
                    }

                    // Only notify type 20 triggers the main-route check; other notifications and
                    // null data are ignored.
                    @Override
                    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
                        if (data == null) return;

                        if (data.getNotifyType() == 20) {
                            checkMainRouteChanged();
                        }
                    }
                };
                amapNavi.addAMapNaviListener(uploadNaviListener);
            }

            if (aMapNaviPath == null) {
                UbtLogUtils.logDevTrace("aMapNaviPath_null");
                return;
            }
            endPoint = aMapNaviPath.getEndPoint();
            // A polling tick without guidance info falls through to a full-route upload, and a
            // fallback event records why.
            if ("pollingUpload".equals(uploadType) && naviInfo != null) {
                uploadRemainingPath(aMapNaviPath, uploadType);
                return;
            }
            if ("pollingUpload".equals(uploadType)) {
                Map<String, String> fallbackParams = new HashMap<>();
                fallbackParams.put("reason", "no_navi_info");
                logNaviEventMap("pollingUpload_fallback_fullRoute", fallbackParams);
            }
            List<NaviLatLng> naviLatLngs = aMapNaviPath.getCoordList();
            if (naviLatLngs == null) {
                UbtLogUtils.logDevTrace("naviLatLngs_null");
                return;
            }
            Amounts amounts = new Amounts();
            amounts.setHighway(aMapNaviPath.getTollCost());
            DriverParamsManager.UploadGuideRoute uploadGuideRoute = new DriverParamsManager.UploadGuideRoute();
            uploadGuideRoute.oid = taskInfo.getOrderId();
            uploadGuideRoute.customeroid = taskInfo.getSourceOrderId();
            uploadGuideRoute.path = buildPathUploadParams(naviLatLngs);
            uploadGuideRoute.list = buildTrafficStatuses(aMapNaviPath);
            uploadGuideRoute.amounts = amounts;
            uploadGuideRoute.distance = aMapNaviPath.getAllLength();
            uploadGuideRoute.duration = aMapNaviPath.getAllTime();
            uploadGuideRoute.coordType = "GCJ02";
            uploadGuideRoute.trafficLightCount = aMapNaviPath.getTrafficLightCount();
            // routeIds[0] is the main route and later ids are looked up as backups. With ids
            // [12,13,14], two backups are requested and routeCount becomes 3, minus any backup
            // missing or without coordinates.
            List<AMapNaviPath> aMapNaviPaths = getBackupNaviPaths(routeIds);
            uploadGuideRoute.backupPaths = buildBackupPaths(aMapNaviPaths);
            uploadGuideRoute.uploadType = uploadType;
            uploadGuideRoute.uploadTime = String.valueOf(System.currentTimeMillis());
            uploadGuideRoute.destination = buildDestination(aMapNaviPath);
            // Counted from the built list, so backups dropped for missing coordinates do not add
            // to routeCount.
            routeCount = uploadGuideRoute.backupPaths.size() + 1;
            logUploadRequest(uploadType, uploadGuideRoute, uploadGuideRoute.backupPaths.size());
            logDeviceId();
            // Both response callbacks only log the outcome; a failed upload is neither retried nor
            // put back in the queue.
            CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/uploadEstimatedPath", uploadGuideRoute, new CTHTTPCallback<BaseResultForCtrip>() {
                @Override
                public void onError(CTHTTPError ctHttpError) {
                    UbtLogUtils.logDevTrace("uploadRoute_onHttpFail");
                    Map<String, String> params = new HashMap<>();
                    params.put("uploadType", uploadType);
                    params.put("result", "error");
                    if (ctHttpError != null) {
                        params.put("statusCode", String.valueOf(ctHttpError.statusCode));
                        Throwable exception = ctHttpError.exception;
                        params.put("exception", exception != null ? String.valueOf(exception.getMessage()) : "");
                    }
                    logNaviEventMap("uploadEstimatedPath_response", params);
                }

                @Override
                public void onResponse(CTHTTPResponse<BaseResultForCtrip> ctHttpResponse) {
                    UbtLogUtils.logDevTrace("uploadRoute_onHttpResult");
                    Map<String, String> params = new HashMap<>();
                    params.put("uploadType", uploadType);
                    params.put("result", "success");
                    logNaviEventMap("uploadEstimatedPath_response", params);
                }
            }, BaseResultForCtrip.class);
        } catch (Exception exception) {
            Map<String, String> params = new HashMap<>();
            params.put("uploadType", uploadType);
            params.put("exception", String.valueOf(exception));
            logNaviEventMap("uploadEstimatedPath_exception", params);
        }
    }

    /**
     * Uploads only the route still ahead. Path and traffic start at the current step, link and
     * point; distance, time and light count come from guidance info; no backups are sent; waypoint
     * ETAs are re-based by attachViaInfo. routeCount becomes 1 because no backups go out.
     */
    private void uploadRemainingPath(AMapNaviPath aMapNaviPath, String uploadType) {
        // Copied into a local so the whole upload uses one snapshot even if a listener replaces
        // the field meanwhile.
        NaviInfo info = naviInfo;
        List<NaviLatLng> remainingPath = new ArrayList<>();
        List<TrafficStatusesModel> remainingTraffic = new ArrayList<>();
        collectRemainingLinks(aMapNaviPath, info, remainingPath, remainingTraffic);

        DriverParamsManager.UploadGuideRoute uploadGuideRoute = new DriverParamsManager.UploadGuideRoute();
        uploadGuideRoute.oid = taskInfo.getOrderId();
        uploadGuideRoute.customeroid = taskInfo.getSourceOrderId();
        uploadGuideRoute.path = buildPathUploadParams(remainingPath);
        uploadGuideRoute.list = remainingTraffic;
        Amounts amounts = new Amounts();
        // The toll cost is that of the whole main path, not of the remaining part.
        amounts.setHighway(aMapNaviPath.getTollCost());
        uploadGuideRoute.amounts = amounts;
        uploadGuideRoute.distance = info.getPathRetainDistance();
        uploadGuideRoute.duration = info.getPathRetainTime();
        uploadGuideRoute.coordType = "GCJ02";
        uploadGuideRoute.trafficLightCount = info.getRouteRemainLightCount();
        uploadGuideRoute.backupPaths = new ArrayList<BackupPath>();
        uploadGuideRoute.uploadType = uploadType;
        uploadGuideRoute.uploadTime = String.valueOf(System.currentTimeMillis());
        uploadGuideRoute.destination = buildDestination(aMapNaviPath);
        attachViaInfo(uploadGuideRoute.destination, aMapNaviPath, info);
        routeCount = 1;
        logUploadRequest(uploadType, uploadGuideRoute, 0);

        Map<String, String> params = new HashMap<>();
        params.put("pathPointCount", String.valueOf(uploadGuideRoute.path.size()));
        params.put("linkCount", String.valueOf(remainingTraffic.size()));
        params.put("curStep", String.valueOf(info.getCurStep()));
        params.put("curLink", String.valueOf(info.getCurLink()));
        params.put("curPoint", String.valueOf(info.getCurPoint()));
        logNaviEventMap("uploadEstimatedPath_remaining", params);
        logDeviceId();
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/uploadEstimatedPath", uploadGuideRoute,
                new CTHTTPCallback<BaseResultForCtrip>() {
                    @Override
                    public void onError(CTHTTPError ctHttpError) {
                        UbtLogUtils.logDevTrace("uploadRoute_onHttpFail");
                        Map<String, String> responseParams = new HashMap<>();
                        responseParams.put("uploadType", uploadType);
                        responseParams.put("result", "error");
                        if (ctHttpError != null) {
                            responseParams.put("statusCode", String.valueOf(ctHttpError.statusCode));
                            Throwable exception = ctHttpError.exception;
                            responseParams.put("exception", exception != null ? String.valueOf(exception.getMessage()) : "");
                        }
                        logNaviEventMap("uploadEstimatedPath_response", responseParams);
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<BaseResultForCtrip> ctHttpResponse) {
                        UbtLogUtils.logDevTrace("uploadRoute_onHttpResult");
                        Map<String, String> responseParams = new HashMap<>();
                        responseParams.put("uploadType", uploadType);
                        responseParams.put("result", "success");
                        logNaviEventMap("uploadEstimatedPath_response", responseParams);
                    }
                }, BaseResultForCtrip.class);
    }

    /**
     * When the engine's current path differs from routeIds[0], this rebuilds the ids with the
     * current path first and the rest in the map's iteration order, then queues a recalculation
     * upload. For example, ids [12,13,14] with current path 13 give [13,12,14] if the map yields
     * 12 before 14.
     */
    private void checkMainRouteChanged() {
        if (taskInfo == null) return;
        try {
            AMapNavi navi = AMapNavi.getInstance(DriverApplication.getContext());
            AMapNaviPath currentPath = navi.getNaviPath();
            Map<Integer, AMapNaviPath> naviPaths = navi.getNaviPaths();
            if (currentPath == null || naviPaths == null || naviPaths.isEmpty()) return;

            int currentPathId = (int) currentPath.getPathid();
            // The main route is unchanged, so neither the ids nor the queue are touched.
            if (routeIds != null && routeIds.length > 0 && routeIds[0] == currentPathId) return;

            String.valueOf(currentPathId);
            List<Integer> newRouteIdList = new ArrayList<>();
            newRouteIdList.add(currentPathId);
            for (Integer key : naviPaths.keySet()) {
                if (key == null) continue;
                if (key.intValue() != currentPathId) {
                    newRouteIdList.add(key);
                }
            }
            int[] newRouteIds = new int[newRouteIdList.size()];
            for (int i = 0; i < newRouteIdList.size(); i++) {
                newRouteIds[i] = newRouteIdList.get(i);
            }
            routeIds = newRouteIds;
            enqueueUploadTask(newRouteIds, "recalculateRouteSuccess", "onMainRouteChanged");
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put("exception", String.valueOf(e));
            logNaviEventMap("onMainRouteChanged_exception", params);
        }
    }

    /**
     * The toast appears only for theme "end" when routeCount exceeds 1.
     */
    private void showRouteCountToast() {
        boolean shouldShowToast = StringUtil.equals(getTheme(), "end") && routeCount > 1;
        String.format("theme: %s, numberOfRoutes: %s", getTheme(), routeCount);
        if (shouldShowToast) {
            String.valueOf(routeCount);
            CommonUtil.showToast(LocaleStrings.getString("key.navigation.toast", String.valueOf(routeCount)));
        }
    }

    /**
     * Returns the engine paths for routeIds[1] onward, in id order. Ids without a path are
     * skipped, and fewer than two ids give an empty list.
     */
    private List<AMapNaviPath> getBackupNaviPaths(int[] routeIds) throws AMapException {
        Map<Integer, AMapNaviPath> naviPaths = AMapNavi.getInstance(DriverApplication.getContext()).getNaviPaths();
        if (routeIds.length < 2) return Collections.emptyList();
        List<AMapNaviPath> backupPaths = new ArrayList<>();
        for (int i = 1; i < routeIds.length; i++) {
            int routeId = routeIds[i];
            AMapNaviPath backupPath = naviPaths.get(routeId);
            if (backupPath != null) {
                backupPaths.add(backupPath);
            }
        }
        return backupPaths;
    }

    /**
     * Paths without coordinates are skipped, so the result can be shorter than the input and
     * routeCount counts only what is kept.
     */
    private List<BackupPath> buildBackupPaths(List<AMapNaviPath> aMapNaviPaths) {
        List<BackupPath> result = new ArrayList<>();
        for (AMapNaviPath path : aMapNaviPaths) {
            if (path.getCoordList() != null ) {
                BackupPath backupPath = new BackupPath();
                backupPath.setCoordType("GCJ02");
                backupPath.setDistance(path.getAllLength());
                backupPath.setDuration(path.getAllTime());
                backupPath.setTrafficLightCount(path.getTrafficLightCount());
                backupPath.setPath(buildPathUploadParams(path.getCoordList()));
                Amounts amounts = new Amounts();
                amounts.setHighway(path.getTollCost());
                backupPath.setAmounts(amounts);
                backupPath.setList(buildTrafficStatuses(path));
                result.add(backupPath);
            }
        }
        return result;
    }

    /**
     * Destination fields come from the model rather than the path. Two waypoint entries are always
     * added, possibly default ones, and their ETAs are then filled from the full path's steps.
     */
    private DriverParamsManager.Destination buildDestination(AMapNaviPath aMapNaviPath) {
        DriverParamsManager.Destination destination = new DriverParamsManager.Destination();
        destination.latitude = String.valueOf(naviModel.getToLatitude());
        destination.longitude = String.valueOf(naviModel.getToLongitude());
        destination.address = naviModel.getToAddress();
        destination.poiId = naviModel.getPoiId();
        destination.waypoints = new ArrayList<DriverParamsManager.Waypoint>();
        destination.waypoints.add(buildWaypoint(naviModel.getWaypoint1()));
        destination.waypoints.add(buildWaypoint(naviModel.getWaypoint2()));
        assignWaypointEta(aMapNaviPath, destination.waypoints);
        return destination;
    }

    /**
     * Re-bases waypoint ETAs on the remaining route. Every existing waypoint is zeroed; those
     * whose full-route distance is not beyond the distance already driven count as passed; the
     * rest receive the engine's to-via entries in order. Example: a 10000 m path with 6000 m left
     * gives passedDistance 4000, so waypoints at 3000 and 8000 leave one ahead.
     */
    private void attachViaInfo(DriverParamsManager.Destination destination, AMapNaviPath aMapNaviPath, NaviInfo naviInfo) {
        AMapNaviToViaInfo[] toViaInfo = naviInfo.getToViaInfo();
        // Without to-via entries, this returns before zeroing anything, so the ETAs computed on
        // the full route stay.
        if (destination == null || destination.waypoints == null || toViaInfo == null || toViaInfo.length == 0) return;

        List<DriverParamsManager.Waypoint> existWps = new ArrayList<>();
        List<Long> originalDistances = new ArrayList<>();
        for (DriverParamsManager.Waypoint wp : destination.waypoints) {
            if (wp != null && wp.exist) {
                originalDistances.add(Long.valueOf(wp.distance));
                existWps.add(wp);
                wp.distance = 0;
                wp.duration = 0;
            }
        }
        if (existWps.isEmpty()) return;

        // Clamped at 0 when the remaining distance is larger than the path's total length.
        long passedDistance = Math.max(0, (long) aMapNaviPath.getAllLength() - naviInfo.getPathRetainDistance());
        List<DriverParamsManager.Waypoint> aheadWps = new ArrayList<>();
        for (int i = 0; i < existWps.size(); i++) {
            if (originalDistances.get(i) > passedDistance) {
                aheadWps.add(existWps.get(i));
            }
        }

        StringBuilder diag = new StringBuilder();
        if (aheadWps.size() == toViaInfo.length) {
            assignViaEta(aheadWps, toViaInfo);
        } else {
            diag.append("count_mismatch: ahead=").append(aheadWps.size())
                .append(", toVia=").append(toViaInfo.length)
                .append(", exist=").append(existWps.size());
            // When the counts differ, the last entries of both lists are paired. For example, 2
            // existing waypoints and 1 entry give assignCount 1 and startIdx 1: the second
            // waypoint gets the entry and the first keeps 0.
            int assignCount = Math.min(toViaInfo.length, existWps.size());
            int startIdx = existWps.size() - assignCount;
            List<DriverParamsManager.Waypoint> lastWps = existWps.subList(startIdx, existWps.size());
            AMapNaviToViaInfo[] lastVia = new AMapNaviToViaInfo[assignCount];
            System.arraycopy(toViaInfo, toViaInfo.length - assignCount, lastVia, 0, assignCount);
            assignViaEta(lastWps, lastVia);
        }

        Map<String, String> params = new HashMap<>();
        params.put("toViaCount", String.valueOf(toViaInfo.length));
        params.put("assignDiag", diag.toString());
        StringBuilder viaIndexes = new StringBuilder();
        for (AMapNaviToViaInfo vi : toViaInfo) {
            if (viaIndexes.length() > 0) viaIndexes.append(',');
            viaIndexes.append(vi.getViaIndex());
        }
        params.put("viaIndexes", viaIndexes.toString());
        params.put("passedDistance", String.valueOf(passedDistance));
        logNaviEventMap("remainingWaypoint_etaAssign", params);
    }

    /**
     * Computes each waypoint's distance and time from the start by summing step lengths and times
     * and recording the running totals at each step that reaches a waypoint. Steps of 500, 300
     * (arrive), 200 and 400 (arrive) metres give 800 and 1400. Totals are matched to waypoints by
     * coordinate when the path's via list lines up; otherwise they are assigned in order.
     */
    private void assignWaypointEta(AMapNaviPath aMapNaviPath, List<DriverParamsManager.Waypoint> destinationWaypoints) {
        if (aMapNaviPath == null || aMapNaviPath.getSteps() == null || destinationWaypoints == null) return;
        List<long[]> arriveWpEta = new ArrayList<>();
        int accumDist = 0;
        int accumTime = 0;
        for (AMapNaviStep step : aMapNaviPath.getSteps()) {
            if (step == null) continue;
            accumDist += step.getLength();
            accumTime += step.getTime();
            if (step.isArriveWayPoint()) {
                arriveWpEta.add(new long[]{accumDist, accumTime});
            }
        }

        List<NaviLatLng> routeVia = aMapNaviPath.getWayPoint();
        // Without a via list of the same length as the arrival totals, the totals go to the
        // existing waypoints in order.
        if (routeVia == null || routeVia.isEmpty() || routeVia.size() != arriveWpEta.size()) {
            assignWaypointsSequential(destinationWaypoints, arriveWpEta);
            Map<String, String> params = new HashMap<>();
            params.put("fallback", "no_route_via_coords");
            params.put("arriveStepCount", String.valueOf(arriveWpEta.size()));
            logNaviEventMap("waypointEta_calcAssign", params);
            return;
        }

        int existCount = 0;
        int matchedCount = 0;
        boolean[] matchedDest = new boolean[destinationWaypoints.size()];
        boolean[] matchedVia = new boolean[routeVia.size()];
        // Each existing waypoint takes the first unused via point within tolerance, and each via
        // point is used at most once. Waypoints with coordinates that cannot be parsed stay
        // unmatched.
        for (int i = 0; i < destinationWaypoints.size(); i++) {
            DriverParamsManager.Waypoint dwp = destinationWaypoints.get(i);
            if (dwp == null || !dwp.exist) continue;
            existCount++;

            double dLat = parseDoubleSafe(dwp.latitude);
            double dLng = parseDoubleSafe(dwp.longitude);
            if (Double.isNaN(dLat) || Double.isNaN(dLng)) continue;

            for (int j = 0; j < routeVia.size(); j++) {
                if (matchedVia[j]) continue;
                NaviLatLng vp = routeVia.get(j);
                if (vp == null) continue;
                if (isSameCoordinate(vp, dLat, dLng)) {
                    matchedVia[j] = true;
                    matchedDest[i] = true;
                    matchedCount++;
                    dwp.distance = (int) arriveWpEta.get(j)[0];
                    dwp.duration = (int) arriveWpEta.get(j)[1];
                    break;
                }
            }
        }

        // When no coordinate matches at all, the totals are assigned in order.
        if (matchedCount == 0) {
            assignWaypointsSequential(destinationWaypoints, arriveWpEta);
            Map<String, String> params = new HashMap<>();
            params.put("fallback", "all_unmatched_sequential");
            params.put("existCount", String.valueOf(existCount));
            logNaviEventMap("waypointEta_calcAssign", params);
            return;
        }

        List<Integer> unmatchedVia = new ArrayList<>();
        for (int j = 0; j < matchedVia.length; j++) {
            if (!matchedVia[j]) unmatchedVia.add(j);
        }
        List<Integer> unmatchedDest = new ArrayList<>();
        for (int i = 0; i < destinationWaypoints.size(); i++) {
            DriverParamsManager.Waypoint dwp = destinationWaypoints.get(i);
            if (dwp != null && dwp.exist && !matchedDest[i]) {
                unmatchedDest.add(i);
            }
        }

        // When unmatched waypoints and unused via points are equal in number, they are paired in
        // order. Otherwise the unmatched waypoints keep their defaults and only a diagnostic event
        // is written.
        if (unmatchedDest.size() == unmatchedVia.size()) {
            for (int k = 0; k < unmatchedDest.size(); k++) {
                DriverParamsManager.Waypoint dwp = destinationWaypoints.get(unmatchedDest.get(k));
                int vIdx = unmatchedVia.get(k);
                dwp.distance = (int) arriveWpEta.get(vIdx)[0];
                dwp.duration = (int) arriveWpEta.get(vIdx)[1];
            }
            Map<String, String> params = new HashMap<>();
            params.put("fallback", "partial_unmatched_sequential");
            params.put("unmatchedCount", String.valueOf(unmatchedDest.size()));
            logNaviEventMap("waypointEta_calcAssign", params);
        } else if (!unmatchedDest.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("fallback", "unmatched_zero");
            params.put("existCount", String.valueOf(existCount));
            params.put("matchedCount", String.valueOf(matchedCount));
            params.put("unmatchedCount", String.valueOf(unmatchedDest.size()));
            params.put("unusedViaCount", String.valueOf(unmatchedVia.size()));
            logNaviEventMap("waypointEta_calcAssign", params);
        }
    }

    /**
     * Pairs entries by position and stops at the shorter of the two lists.
     */
    private void assignViaEta(List<DriverParamsManager.Waypoint> destinationWaypoints, AMapNaviToViaInfo[] toViaInfo) {
        for (int i = 0; i < destinationWaypoints.size() && i < toViaInfo.length; i++) {
            DriverParamsManager.Waypoint wp = destinationWaypoints.get(i);
            wp.distance = toViaInfo[i].getDistance();
            wp.duration = toViaInfo[i].getTime();
        }
    }

    /**
     * Only existing waypoints consume totals. With 2 existing waypoints and 1 total, the second
     * keeps its previous values.
     */
    private void assignWaypointsSequential(List<DriverParamsManager.Waypoint> destinationWaypoints, List<long[]> arriveWpEta) {
        int etaIndex = 0;
        for (DriverParamsManager.Waypoint wp : destinationWaypoints) {
            if (wp == null || !wp.exist) continue;
            if (etaIndex < arriveWpEta.size()) {
                wp.distance = (int) arriveWpEta.get(etaIndex)[0];
                wp.duration = (int) arriveWpEta.get(etaIndex)[1];
            }
            etaIndex++;
        }
    }

    /**
     * Empty or non-numeric text gives NaN, which the caller treats as having no coordinate.
     */
    private static double parseDoubleSafe(String value) {
        try {
            return TextUtils.isEmpty(value) ? Double.NaN : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Both differences must be strictly below 0.0005 degrees; a difference of exactly 0.0005 does
     * not match.
     */
    private static boolean isSameCoordinate(NaviLatLng point, double lat, double lng) {
        return Math.abs(point.getLatitude() - lat) < 0.0005
                && Math.abs(point.getLongitude() - lng) < 0.0005;
    }

    /**
     * Always returns a waypoint. Empty text, or text that fails to parse as JSON, gives the
     * default-constructed one; missing keys become false or empty strings.
     */
    private DriverParamsManager.Waypoint buildWaypoint(String json) {
        DriverParamsManager.Waypoint waypoint = new DriverParamsManager.Waypoint();
        if (TextUtils.isEmpty(json)) {
            return waypoint;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            waypoint.exist = jsonObject.optBoolean("exist", false);
            waypoint.longitude = jsonObject.optString("longitude", "");
            waypoint.latitude = jsonObject.optString("latitude", "");
            waypoint.address = jsonObject.optString("address", "");
            waypoint.poiId = jsonObject.optString("poiId", "");
        } catch (Exception exception) {
            Log.w("AMapNavManager", "Invalid waypoint data for upload", exception);
        }
        return waypoint;
    }

    /**
     * Returns a new list in every case; null input gives an empty list, and null points are
     * skipped.
     */
    private List<PathUploadParam> buildPathUploadParams(List<NaviLatLng> naviLatLngs) {
        List<PathUploadParam> pathUploadParams = new ArrayList<>();
        try {
            if (naviLatLngs != null && naviLatLngs.size() >= 1) {
                for (NaviLatLng naviLatLng : naviLatLngs) {
                    if (null == naviLatLng) continue;
                    PathUploadParam pathUploadParam = new PathUploadParam();
                    pathUploadParam.setLatitude(naviLatLng.getLatitude());
                    pathUploadParam.setLongitude(naviLatLng.getLongitude());
                    pathUploadParams.add(pathUploadParam);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return pathUploadParams;
    }

    /**
     * Flattens the links of all steps into one list with a running index that starts at 0 and
     * continues across steps. Null steps, link lists and links are skipped without using up an
     * index.
     */
    private List<TrafficStatusesModel> buildTrafficStatuses(AMapNaviPath aMapNaviPath) {
        List<TrafficStatusesModel> trafficStatusesModels = new ArrayList<>();
        if (aMapNaviPath == null) return trafficStatusesModels;

        List<AMapNaviStep> naviSteps = aMapNaviPath.getSteps();
        if (naviSteps == null || naviSteps.size() <= 0) return trafficStatusesModels;

        int index = 0;
        for (int stepIndex = 0; stepIndex < naviSteps.size(); stepIndex++) {
            AMapNaviStep naviStep = naviSteps.get(stepIndex);
            if (naviStep == null) continue;
            List<AMapNaviLink> aMapNaviLinks = naviStep.getLinks();
            if (aMapNaviLinks == null) continue;
            for (int linkIndex = 0; linkIndex < aMapNaviLinks.size(); linkIndex++) {
                AMapNaviLink naviLink = aMapNaviLinks.get(linkIndex);
                if (null == naviLink) continue;
                TrafficStatusesModel trafficStatusesModel = new TrafficStatusesModel(
                        index,
                        naviLink.getLength(),
                        naviLink.getTrafficStatus(),
                        naviLink.getTime());
                trafficStatusesModel.setCoordinates(buildPathUploadParams(naviLink.getCoords()));
                trafficStatusesModels.add(trafficStatusesModel);
                index++;
            }
        }
        return trafficStatusesModels;
    }

    /**
     * Appends the whole link from point 0 and adds nothing to the path; the caller adds the step's
     * own coordinates separately.
     */
    private int appendLinkTraffic(List<TrafficStatusesModel> trafficStatusesModels,
                                  int index,
                                  AMapNaviLink link,
                                  int startPointIndex) {
        return appendTrafficSegment(null, trafficStatusesModels, index, link, 0);
    }

    /**
     * Appends the part of a link from startPointIndex on and scales its length and time by the
     * share of points kept. For example, 10 points, 200 m and 40 s with start 4 keep 6 points,
     * giving 120 m and 24 s. Returns the next index, or the same index when nothing was appended.
     */
    private int appendTrafficSegment(List<NaviLatLng> remainingPath,
                                     List<TrafficStatusesModel> trafficStatusesModels,
                                     int index,
                                     AMapNaviLink link,
                                     int startPointIndex) {
        List<NaviLatLng> coords = link.getCoords();
        int totalPoints = coords == null ? 0 : coords.size();
        // Clamped into 0..totalPoints, so a start past the end keeps no points and a scaled length
        // of 0.
        int fromIdx = Math.min(Math.max(startPointIndex, 0), totalPoints);
        List<NaviLatLng> subCoords = totalPoints == 0
                ? new ArrayList<>()
                : new ArrayList<>(coords.subList(fromIdx, totalPoints));

        int segLength = link.getLength();
        int segTime = link.getTime();
        if (fromIdx > 0 && totalPoints > 0) {
            double remainRatio = (double) (totalPoints - fromIdx) / (double) totalPoints;
            segLength = (int) Math.round(link.getLength() * remainRatio);
            segTime = (int) Math.round(link.getTime() * remainRatio);
        }

        // A link with no points left and no length is skipped without using up an index.
        if (subCoords.isEmpty() && segLength <= 0) {
            return index;
        }
        if (remainingPath != null) {
            remainingPath.addAll(subCoords);
        }
        TrafficStatusesModel trafficStatus = new TrafficStatusesModel(
                index,
                segLength,
                link.getTrafficStatus(),
                segTime);
        trafficStatus.setCoordinates(buildPathUploadParams(subCoords));
        trafficStatusesModels.add(trafficStatus);
        return index + 1;
    }

    // The current step is trimmed from the current link/point on; later steps are taken whole.
    private void collectRemainingLinks(AMapNaviPath aMapNaviPath,
                                       NaviInfo info,
                                       List<NaviLatLng> remainingPath,
                                       List<TrafficStatusesModel> remainingTraffic) {
        // Negative positions from guidance info are raised to 0. A current step at or past the
        // step count leaves both output lists empty, so the upload carries an empty path.
        List<AMapNaviStep> steps = aMapNaviPath.getSteps();
        int stepCount = steps == null ? 0 : steps.size();
        int startStepIndex = Math.max(0, info.getCurStep());
        int startLinkIndex = Math.max(0, info.getCurLink());
        int startPointIndex = Math.max(0, info.getCurPoint());
        if (stepCount == 0 || startStepIndex >= stepCount) {
            return;
        }

        int trafficIndex = 0;
        for (int stepIndex = startStepIndex; stepIndex < stepCount; stepIndex++) {
            AMapNaviStep step = steps.get(stepIndex);
            if (step == null) continue;
            // For later steps, the path takes the step's own coordinates and traffic takes each
            // whole link.
            if (stepIndex != startStepIndex) {
                if (step.getCoords() != null) {
                    remainingPath.addAll(step.getCoords());
                }
                List<AMapNaviLink> links = step.getLinks();
                if (links != null) {
                    for (AMapNaviLink link : links) {
                        if (link != null) {
                            trafficIndex = appendLinkTraffic(remainingTraffic, trafficIndex, link, 0);
                        }
                    }
                }
            } else {
                // If the current link index is past this step's links, the current step adds
                // nothing and only later steps contribute.
                List<AMapNaviLink> links = step.getLinks();
                if (links != null && startLinkIndex < links.size()) {
                    for (int linkIndex = startLinkIndex; linkIndex < links.size(); linkIndex++) {
                        AMapNaviLink link = links.get(linkIndex);
                        if (link != null) {
                            trafficIndex = appendTrafficSegment(
                                    remainingPath,
                                    remainingTraffic,
                                    trafficIndex,
                                    link,
                                    linkIndex == startLinkIndex ? startPointIndex : 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when no model is set, so the string comparisons on the theme do not
     * meet null.
     */
    private String getTheme() {
        return naviModel != null ? naviModel.getTheme() : "";
    }

    /**
     * While the lock is held, the page opens after 2000 ms; the delayed start does not check the
     * lock again.
     */
    private void navigateWithParams(AmapNaviParams params, INaviInfoCallback naviInfoCallback) {
        if (!enterNaviLock.get()) {
            AmapNaviPage.getInstance().showRouteActivity(DriverApplication.getContext(), params, naviInfoCallback);
            new UbtTraceBuilder().setCategory("AmapNavi").setAction("EnterNavi").setLabel("Directly").build().send();
        } else {
            scheduleDelayedStart(params, naviInfoCallback);
        }
    }

    private void scheduleDelayedStart(AmapNaviParams params, INaviInfoCallback callback) {
        mainHandler.postDelayed(() -> showRouteActivity2(params, callback), 2000);
    }

    private static void showRouteActivity2(AmapNaviParams params, INaviInfoCallback callback) {
        AmapNaviPage.getInstance().showRouteActivity(DriverApplication.getContext(), params, callback);
        new UbtTraceBuilder().setCategory("AmapNavi").setAction("EnterNavi").setLabel("Delay").build().send();
    }

    /**
     * Runs once, on the first guidance start of a page session. It returns false, meaning no
     * silence, when silence is 0, the session is stale, there is no context, or the SDK throws.
     * With inner voice it stops speech and schedules startSpeak; otherwise it marks TTS as playing
     * and schedules clearing that flag, in both cases with silenceSeconds as the delay.
     */
    private boolean startInitialSilence(int silenceSeconds, long sessionId) {
        if (silenceSeconds <= 0) return false;

        if (AmapNavManager.this.sessionId != sessionId) {
            logInitialSilenceEvent("initial_silence_skip", "stale_session", sessionId, false, silenceSeconds);
            return false;
        }
        // Cleared so that text callbacks stay suppressed until the scheduled resume runs.
        resumeSpeakCalled = false;
        resumeSpeakValid = false;

        DriverApplication context = DriverApplication.getContext();
        if (context == null) {
            logInitialSilenceEvent("initial_silence_skip", "context_unavailable", sessionId, false, silenceSeconds);
            return false;
        }

        try {
            AMapNavi amapNavi = AMapNavi.getInstance(context);
            if (amapNavi.getIsUseInnerVoice()) {
                amapNavi.stopSpeak();
                logInitialSilenceEvent("initial_silence_stop_speak", "inner_voice", sessionId, true, silenceSeconds);
                mainHandler.postDelayed(() -> resumeSpeakAfterSilence(sessionId, silenceSeconds), silenceSeconds);
            } else {
                AMapNavi.setTtsPlaying(true);
                logInitialSilenceEvent("initial_silence_set_tts_playing", "external_voice", sessionId, true, silenceSeconds);
                mainHandler.postDelayed(() -> resumeExternalVoice(sessionId, silenceSeconds), silenceSeconds);
            }
            return true;
        } catch (Exception ignored) {
            logInitialSilenceEvent("initial_silence_error", ignored.getMessage(), sessionId, AmapNavManager.this.sessionId == sessionId, silenceSeconds);
            return false;
        }
    }

    /**
     * A stale session skips the resume. The flags are set before the context check, so suppression
     * ends even when startSpeak cannot be called.
     */
    private void resumeSpeakAfterSilence(long sessionId, int silenceSeconds) {
        if (AmapNavManager.this.sessionId != sessionId) {
            logInitialSilenceEvent("initial_silence_resume_skip", "stale_session", sessionId, false, silenceSeconds);
            return;
        }

        resumeSpeakCalled = true;
        resumeSpeakValid = true;
        DriverApplication context = DriverApplication.getContext();
        if (context == null) {
            logInitialSilenceEvent("initial_silence_resume_error", "context_unavailable", sessionId, true, silenceSeconds);
            return;
        }

        try {
            AMapNavi amapNavi = AMapNavi.getInstance(context);
            amapNavi.startSpeak();
            logInitialSilenceEvent("initial_silence_resume_speak", "success", sessionId, true, silenceSeconds);
        } catch (Exception ignored) {
            logInitialSilenceEvent("initial_silence_resume_error", ignored.getMessage(), sessionId, true, silenceSeconds);
        }
    }

    private void resumeExternalVoice(long sessionId, int silenceSeconds) {
        // The playing flag is cleared before the session check, so even a stale session clears it.
        AMapNavi.setTtsPlaying(false);
        if (AmapNavManager.this.sessionId != sessionId) {
            logInitialSilenceEvent("initial_silence_external_resume_skip", "stale_session", sessionId, false, silenceSeconds);
            return;
        }

        resumeSpeakCalled = true;
        resumeSpeakValid = true;
        logInitialSilenceEvent("initial_silence_external_resume", "success", sessionId, true, silenceSeconds);
    }

    private void resetTtsState() {
        traceId = "";
        ttsText = "";
        sdkPlayStartTime = 0L;
        sdkPlayStarted = false;
    }

    /**
     * Opens a trace for new text, first closing any open trace with a reason that says whether the
     * SDK had started it. A 30000 ms timeout is posted and tied to this trace id.
     */
    private void startTtsText(String text) {
        if (!TextUtils.isEmpty(traceId)) {
            if (sdkPlayStarted) {
                endTtsSessionWithReason("new_text_after_sdk_play_start");
            } else {
                endTtsSessionWithReason("new_text_before_last_end");
            }
        }
        traceId = String.valueOf(System.currentTimeMillis());
        ttsText = text;
        sdkPlayStartTime = 0L;
        sdkPlayStarted = false;
        recordTtsStage("text_callback");
        String currentTraceId = traceId;
        mainHandler.postDelayed(() -> onTextTimeout(currentTraceId), 30000);
    }

    /**
     * Acts only if the trace is still current. A trace that was ended or replaced in the meantime
     * makes this a no-op; otherwise it closes as a failure or with a pre-start reason.
     */
    private void onTextTimeout(String timeoutTraceId) {
        if (StringUtil.equals(timeoutTraceId, traceId)) {
            if (sdkPlayStarted) {
                endTtsSessionWithResult(false, "timeout");
            } else {
                endTtsSessionWithReason("timeout_before_sdk_play_start");
            }
        }
    }

    /**
     * A play start for untracked or different text opens a new trace first. The start time is kept
     * from the first play start of the trace.
     */
    private void handleTtsPlayStart(String text) {
        if (TextUtils.isEmpty(traceId) || !StringUtil.equals(ttsText, text)) {
            startTtsText(text);
        }
        sdkPlayStarted = true;
        if (sdkPlayStartTime == 0L) {
            sdkPlayStartTime = System.currentTimeMillis();
        }
        recordTtsStage("sdk_play_start");
    }

    /**
     * A play end for untracked text opens a trace and marks it started so that a result is logged.
     * A music volume of 0 counts as failure "volume_muted"; otherwise the result is success.
     */
    private void handleTtsPlayEnd(String text) {
        if (TextUtils.isEmpty(traceId) || !StringUtil.equals(ttsText, text)) {
            startTtsText(text);
            sdkPlayStarted = true;
        }
        recordTtsStage("sdk_play_end");
        boolean volumeMuted = isVolumeMuted();
        endTtsSessionWithResult(!volumeMuted, volumeMuted ? "volume_muted" : "sdk_play_end");
    }

    /**
     * True only when the music stream volume is 0 or lower; with no context or on an exception it
     * returns false.
     */
    private boolean isVolumeMuted() {
        Context context = DriverApplication.getContext();
        if (context == null) return false;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Builds the page callback for one session. The three flags belong to this callback object, so
     * each page start gets fresh once-only guards for initial silence and exit.
     */
    private INaviInfoCallback createNaviInfoCallback(int silenceSeconds, long sessionId) {
        AtomicBoolean initialSilenceStarted = new AtomicBoolean(false);
        AtomicBoolean initialSilenceResult = new AtomicBoolean(false);
        AtomicBoolean retreatPage = new AtomicBoolean(false);
        return new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {
            }

            // Empty text is dropped. Other text is logged and handled on the main thread, in order
            // with the TTS play callbacks.
            @Override
            public void onGetNavigationText(String target) {
                if (TextUtils.isEmpty(target)) return;
                new StringBuilder().append("play: ").append(target);
                logGaodeMessageText("onGetNavigationText", target);

                UbtLogUtils.logTestError("AMapNavManager", "driver_gaode_nav", "onGetNavigationText:" +target);
                mainHandler.post(() -> handleTextCallback(initialSilenceResult, silenceSeconds, sessionId, target));

            }

            @Override
            public void onLocationChange(AMapNaviLocation location) {
                DriverApplication.mAMapNaviLocation = location;
            }

            @Override
            public void onArriveDestination(boolean result) {

            }

            @Override
            public void onArrivedWayPoint(int extra) {

            }

            // Marks the shared session as navigating, loads security settings for the order, and
            // attempts initial silence only on the first start this callback sees. Polling starts
            // only for start types 1 and 2.
            @Override
            public void onStartNavi(int extra) {
                NaviSession session = NaviSession.INSTANCE;
                session.setNaviType(NaviType.AMAP);
                session.setInNavi(true);

                try {
                    UbtLogUtils.logTestError("AMapNavManager", "driver_gaode_nav", "onStartNavi:" +  extra + ";" + "innerVoice:" + AMapNavi.getInstance(DriverApplication.getContext()).getIsUseInnerVoice());
                } catch (AMapException e) {

                }
                if (taskInfo != null) {
                    SecurityIconManager.getInstance().loadSecuritySettings(taskInfo.getOrderId(), taskInfo.getSourceOrderId());
                }
                logGaodeMessageText("onStartNavi", String.valueOf(extra));
                if (initialSilenceStarted.compareAndSet(false, true)) {
                    boolean started = startInitialSilence(silenceSeconds, sessionId);
                    initialSilenceResult.set(started);
                }

                PushManager2.getInstance().setNavigationActive(true);
                logPageView(silenceSeconds);
                if (extra == 1 || extra == 2) {
                    startPathPolling();
                }
            }

            // Clears the recalculation type so the next success is uploaded as an initial
            // calculation.
            @Override
            public void onCalculateRouteFailure(int extra) {
                recalcType = 0;
                Map<String, String> params = new HashMap<>();
                params.put("errorCode", String.valueOf(extra));
                logNaviEventMap("onCalculateRouteFailure", params);
            }

            // The stored type makes the next route success upload as "recalculateRouteSuccess".
            @Override
            public void onReCalculateRoute(int extra) {
                recalcType = extra;
                Map<String, String> params = new HashMap<>();
                params.put("recalculateType", String.valueOf(extra));
                logNaviEventMap("onReCalculateRoute", params);
            }

            // Stops polling and clears the queue first, so no upload runs for the old session. The
            // session id is bumped once per callback object, which turns pending silence resumes
            // and text callbacks stale. The trace is closed on a later main-thread message. The
            // engine release is scheduled only for navi models with exit value 1.
            @Override
            public void onExitPage(int extra) {
                new StringBuilder().append("onExitPage: ").append(extra);
                stopPathPolling();
                naviInfo = null;
                clearUploadQueue();
                if (retreatPage.compareAndSet(false, true)) {
                    incrementSessionId();
                }
                mainHandler.post(() -> exitPageDelayed());
                unregisterTtsListener();
                NaviSession.INSTANCE.setInNavi(false);
                PushManager2.getInstance().setNavigationActive(false);

                if (naviModel != null && naviModel.isNavi() && extra == 1) {
                    Map<String, String> infos = new HashMap<>();
                    infos.put("exitNaviModel", extra + "");

                    UbtLogUtils.logNavUsage("exit", naviModel.getOid(), infos, DriverNavType.GaoDe);
                    lockAndScheduleRelease();
                } else if (extra == 1) {
                    new UbtTraceBuilder().setCategory("AmapNavi").setAction("ReleaseNaviRes").setLabel("SDK").build().send();
                }
            }

            // Replaces the route ids, queues an upload whose type depends on whether a
            // recalculation was noticed, then checks the route-count toast.
            @Override
            public void onCalculateRouteSuccess(int[] extra) {
                routeIds = extra;
                String uploadType = uploadTypeName(recalcType);
                recalcType = 0;
                Map<String, String> params = new HashMap<>();
                params.put("uploadType", uploadType);
                params.put("routeIds", Arrays.toString(extra));
                logNaviEventMap("onCalculateRouteSuccess", params);
                enqueueUploadTask(extra, uploadType, "onCalculateRouteSuccess");
                showRouteCountToast();
            }

            // No bottom view for theme "default"; any other theme, including the empty string when
            // no model is set, gets the slide view.
            @Override
            public View getCustomNaviBottomView() {
                if (getTheme().equals("default")) return null;
                return new SlideRightViewFactory().createSlideRightView(DriverApplication.getContext(), naviModel, null);
            }

            @Override
            public View getCustomMiddleView() {
                return null;
            }

            @Override
            public View getCustomNaviView() {
                return null;
            }

            @Override
            public void onMapTypeChanged(int extra) {

            }

            @Override
            public void onNaviDirectionChanged(int extra) {

            }

            @Override
            public void onDayAndNightModeChanged(int extra) {

            }

            // Only mode 3 mutes, and modes 1 and 2 unmute. Any other value leaves muteMode as it
            // was but records the default name.
            @Override
            public void onBroadcastModeChanged(int extra) {
                String modeName;
                switch (extra) {
                    case 1:
                        muteMode.set(false);
                        new UbtTraceBuilder().setCategory("AmapNavi").setAction("NaviTTS").setLabel("simple").build().send();
                        modeName = "简洁";
                        break;
                    case 2:
                        muteMode.set(false);
                        new UbtTraceBuilder().setCategory("AmapNavi").setAction("NaviTTS").setLabel("detailed").build().send();
                        modeName = "详细";
                        break;
                    case 3:
                        muteMode.set(true);
                        new UbtTraceBuilder().setCategory("AmapNavi").setAction("NaviTTS").setLabel("mute").build().send();
                        modeName = "静音";
                        break;
                    default:
                        modeName = "未知";
                        break;
                }
                broadcastMode = extra;
                broadcastModeName = modeName;
                new StringBuilder().append("当前导航播报的音量模式：").append(modeName);
            }

            @Override
            public void onScaleAutoChanged(boolean result) {

            }

            // Records the stop stage and closes the open trace as a failure, both on the main
            // thread.
            @Override
            public void onStopSpeaking() {
                logGaodeMessageText("onStopSpeaking", "");
                mainHandler.post(() -> {
                    handleTtsStop();
                    endTtsSessionWithResult(false, "onStopSpeaking");
                });
            }

            @Override
            public void onStrategyChanged(int extra) {

            }

            // While initial silence is active, text is only logged as suppressed. Otherwise a
            // trace is opened, and in mute mode it closes at once instead of being spoken.
            private void handleTextCallback(AtomicBoolean initialSilenceResult, int silenceSeconds, long sessionId, String target) {
                if (isNavSessionValid(initialSilenceResult, silenceSeconds, sessionId)) {
                    logSilenceSuppressed(target, sessionId, silenceSeconds);
                    return;
                }
                startTtsText(target);
                if (muteMode.get()) {
                    endTtsSessionWithResult(false, "mute_mode");
                } else {
                    LegacyTtsPlayer.getInstance().speak(target);
                }
            }

            private void handleTtsStop() {
                recordTtsStage("stop_speaking");
            }

            private void exitPageDelayed() {
                endTtsSessionWithResult(false, "exit_page");
            }

        };


    }

    /**
     * The silence value is logged under two keys; the session flag records whether the callback's
     * session was current.
     */
    private void logInitialSilenceEvent(String stage, String reason, long sessionId, boolean sessionValid, int silenceSeconds) {
        Map<String, String> params = buildTtsParams();
        params.put("stage", stage);
        params.put("reason", reason == null ? "" : reason);
        params.put("initialSilenceMs", String.valueOf(silenceSeconds));
        params.put("silence", String.valueOf(silenceSeconds));
        params.put("callbackNavSessionId", String.valueOf(sessionId));
        params.put("callbackNavSessionValid", sessionValid ? "1" : "0");
        logTtsEvent("dcs_driver_tts_amap_navi_event", params);
    }

    /**
     * True while initial silence should swallow text: silence is positive, silence actually
     * started, the session is current, and the resume has not yet run.
     */
    private boolean isNavSessionValid(AtomicBoolean initialSilenceResult, int silenceSeconds, long sessionId) {
        return silenceSeconds > 0
                && initialSilenceResult.get()
                && AmapNavManager.this.sessionId == sessionId
                && !resumeSpeakCalled;
    }

    private void logSilenceSuppressed(String target, long sessionId, int silenceSeconds) {
        Map<String, String> params = buildTtsParams();
        params.put("stage", "text_callback");
        params.put("reason", "silence_suppressed");
        params.put("ttsText", target);
        params.put("ttsTextLength", String.valueOf(TextUtils.isEmpty(target) ? 0 : target.length()));
        params.put("initialSilenceMs", String.valueOf(silenceSeconds));
        params.put("silence", String.valueOf(silenceSeconds));
        params.put("callbackNavSessionId", String.valueOf(sessionId));
        params.put("callbackNavSessionValid", AmapNavManager.this.sessionId == sessionId ? "1" : "0");
        logTtsEvent("dcs_driver_tts_amap_navi_event", params);
    }

    /**
     * Writes only an end event, with no result record, then clears the trace; it does nothing when
     * no trace is open.
     */
    private void endTtsSessionWithReason(String reason) {
        if (TextUtils.isEmpty(traceId)) return;
        Map<String, String> params = buildTtsParams();
        params.put("stage", "end");
        params.put("reason", reason);
        logTtsEvent("dcs_driver_tts_amap_navi_event", params);
        resetTtsState();
    }

    /**
     * Writes the end event, then adds success and cost and writes the result record. Cost runs
     * from the SDK play start, for example 3500 - 1000 = 2500 ms, or is 0 if playback never
     * started.
     */
    private void endTtsSessionWithResult(boolean success, String reason) {
        if (TextUtils.isEmpty(traceId)) return;
        Map<String, String> params = buildTtsParams();
        params.put("stage", "end");
        params.put("reason", reason);
        logTtsEvent("dcs_driver_tts_amap_navi_event", params);
        params.put("success", success ? "1" : "0");
        long cost = sdkPlayStartTime == 0L ? 0L : System.currentTimeMillis() - sdkPlayStartTime;
        params.put("cost", String.valueOf(cost));
        logTtsEvent("dcs_driver_tts_amap_navi_result", params);
        resetTtsState();
    }

    /**
     * Stages are logged only inside an open trace.
     */
    private void recordTtsStage(String stage) {
        if (TextUtils.isEmpty(traceId)) return;
        Map<String, String> params = buildTtsParams();
        params.put("stage", stage);
        logTtsEvent("dcs_driver_tts_amap_navi_event", params);
    }

    /**
     * Skips the event when no function name is given; the message may be empty.
     */
    private void logGaodeMessageText(String function, String message) {
        if (TextUtils.isEmpty(function)) return;
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", "DRIVER_NATIVE");
        params.put("function", function);
        params.put("message", message);
        UBTLogUtil.logDevTrace("dcs_driver_app_gaode_map_message", params);
    }

    /**
     * A snapshot of trace and session state plus live SDK and audio readings, rebuilt on every
     * call, so each event reflects the moment it is logged.
     */
    private Map<String, String> buildTtsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", "DRIVER_NATIVE");
        params.put("traceId", traceId);
        params.put("ttsText", ttsText);
        params.put("ttsTextLength", String.valueOf(TextUtils.isEmpty(ttsText) ? 0 : ttsText.length()));
        params.put("broadcastMode", String.valueOf(broadcastMode));
        params.put("broadcastModeName", broadcastModeName);
        params.put("muteMode", muteMode.get() ? "1" : "0");
        params.put("navSessionId", String.valueOf(sessionId));
        params.put("resumeSpeakCalled", resumeSpeakCalled ? "1" : "0");
        params.put("resumeSpeakValidSession", resumeSpeakValid ? "1" : "0");
        params.put("useInnerVoice", isUseInnerVoice() ? "1" : "0");
        params.put("ttsPlaying", isTtsPlaying() ? "1" : "0");
        params.put("sdkPlayStarted", sdkPlayStarted ? "1" : "0");
        params.put("controlMusicVolumeMode", String.valueOf(getControlMusicVolumeMode()));
        params.put("listenToVoiceDuringCall", isListenToVoiceDuringCall() ? "1" : "0");
        addVolumeInfo(params);
        addBluetoothInfo(params);
        return params;
    }

    /**
     * Order fields are added only when task info exists.
     */
    private void logPageView(int silenceSeconds) {
        Map<String, Object> params = new HashMap<>();
        params.put("initialSilenceMs", String.valueOf(silenceSeconds));
        params.put("resumeSpeakCalled", resumeSpeakCalled ? "1" : "0");
        params.put("resumeSpeakValidSession", resumeSpeakValid ? "1" : "0");
        if (taskInfo != null) {
            params.put("fromAddress", taskInfo.getFromAddress());
            params.put("toAddress", taskInfo.getToAddress());
            params.put("oid", taskInfo.getOrderId());
            params.put("customeroid", taskInfo.getSourceOrderId());
        }
        UBTLogUtil.logPageView("10650083228", params);
    }

    /**
     * Also logs routeCount as it stands when the request is built.
     */
    private void logUploadRequest(String uploadType, DriverParamsManager.UploadGuideRoute uploadGuideRoute, int backupPathCount) {
        Map<String, String> params = new HashMap<>();
        params.put("uploadType", uploadType);
        params.put("uploadTime", String.valueOf(System.currentTimeMillis()));
        params.put("oid", uploadGuideRoute.oid);
        params.put("customeroid", uploadGuideRoute.customeroid);
        params.put("distance", String.valueOf(uploadGuideRoute.distance));
        params.put("duration", String.valueOf(uploadGuideRoute.duration));
        params.put("trafficLightCount", String.valueOf(uploadGuideRoute.trafficLightCount));
        params.put("backupPathCount", String.valueOf(backupPathCount));
        params.put("numberOfAvailableRoutes", String.valueOf(routeCount));
        logNaviEventMap("uploadEstimatedPath_request", params);
    }

    /**
     * Type 0 maps to "calculateRouteSuccess"; any other value maps to "recalculateRouteSuccess".
     */
    private String uploadTypeName(int routeRecalculateType) {
        return routeRecalculateType == 0 ? "calculateRouteSuccess" : "recalculateRouteSuccess";
    }

    /**
     * Returns 0 when there is no context or the SDK throws.
     */
    private int getControlMusicVolumeMode() {
        try {
            DriverApplication ctx = DriverApplication.getContext();
            return ctx != null ? AMapNavi.getInstance(ctx).getControlMusicVolumeMode() : 0;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * UI-less start. A destination coordinate of 0 refuses the start, and a running session is
     * stopped first. State is reset and the engine configured. The route is requested at once if
     * the engine is already initialised, otherwise after init, with a 3000 ms retry task as
     * backup. Returns false on a missing destination or a setup exception.
     */
    public boolean startUiLessNavi(DriverNavModel nav, boolean emulator, int speedKmh) {
        if (nav == null) return false;
        double toLat = nav.getToLatitude();
        double toLng = nav.getToLongitude();
        if (toLat == 0 || toLng == 0) {
            UbtLogUtils.logTestError("AMapNavManager", "driver_gaode_nav", "uiLessStartSkip:no_destination");
            return false;
        }
        if (naviStarted.get()) {
            // This stop notifies, so onExitCallback is posted for the old session before the new
            // one begins.
            stopUiLessNavi("restart");
        }

        this.naviModel = nav;
        beginNewSession();

        this.taskInfo = new TaskListResult.TaskInfo();
        this.taskInfo.setFromAddress(nav.getFromAddress());
        this.taskInfo.setToAddress(nav.getToAddress());
        this.taskInfo.setOrderId(nav.getOid());
        this.taskInfo.setSourceOrderId(nav.getCustomeroid());
        this.endPoint = null;
        this.routeCount = 0;
        this.naviListenerAdded = false;
        this.naviInfo = null;
        this.recalcType = 0;
        this.routeIds = null;

        naviStartRequested.set(false);
        routeReceived.set(false);
        naviCallbackReceived.set(false);
        startRetryCount.set(0);
        this.emulatorMode = emulator;
        this.emulatorSpeed = speedKmh;
        DormeRenLogger.clearRateLimitHistory();
        clearUploadQueue();
        stopPathPolling();

        NaviSession.INSTANCE.setDestination(String.valueOf(toLat), String.valueOf(toLng));

        try {
            AMapNavi navi = AMapNavi.getInstance(DriverApplication.getContext());

            try {
                // Read before the setting is overwritten below, so stopNaviEngine can restore it.
                originalUseInnerVoice = navi.getIsUseInnerVoice();
            } catch (Throwable t) {
                Log.w("AMapNavManager", "uiLessReadInnerVoiceFail:" + t);
            }
            boolean gateOn = DormeRenTestGate.isTestGateOn();
            // Inner voice is turned on only when the test gate is on; otherwise the UI-less
            // session stays silent.
            navi.setUseInnerVoice(gateOn);
            try {
                navi.setIsNaviTravelView(false);
            } catch (Throwable t) {
                Log.w("AMapNavManager", "setIsNaviTravelViewFail:" + t);
            }
            if (emulator && speedKmh > 0) {
                navi.setEmulatorNaviSpeed(speedKmh);
                DormeRenLogger.debug("AMAP", "EMULATOR_SPEED", "算路前设置模拟车速=" + speedKmh + "km/h");
            }

            naviListener = createNaviListener();
            navi.addAMapNaviListener(naviListener);

            fromPoints = new ArrayList<>();
            fromPoints.add(new NaviLatLng(nav.getFromLatitude(), nav.getFromLongitude()));
            toPoints = new ArrayList<>();
            toPoints.add(new NaviLatLng(toLat, toLng));
            waypoints = buildPoiLatLngs(nav.getWaypoint1(), nav.getWaypoint2());
            routeStrategy = nav.getNavigationType();
            routeCalcInProgress.set(false);

            // Set only after the inputs above exist, so a route request from an early init
            // callback returns false instead of using missing points; the branch below then
            // requests the route itself.
            naviStarted.set(true);

            if (naviInitialized) {
                if (!calculateRouteRequest()) {
                    Log.w("AMapNavManager", "uiLessCalculateRouteDeferred");
                    // A deferred first request gets one more try after 3000 ms; if that also
                    // returns false, the session stops.
                    mainHandler.postDelayed(calcRouteRetryTask, 3000);
                }
            } else {
                DormeRenLogger.debug("AMAP", "WAIT_INIT", "引擎未就绪，等 onInitNaviSuccess 后再算路");
                mainHandler.postDelayed(calcRouteRetryTask, 3000);
            }
        } catch (Exception e) {
            Log.e("AMapNavManager", "uiLessStartFail:" + e);
            naviStarted.set(false);
            naviListener = null;
            return false;
        }

        LocationUploader.getInstance(FoundationContextHolder.getContext()).setOrderStarted(true);
        if (nav.isNavi()) {
            Map<String, String> infos = new HashMap<>();
            infos.put("fromAddress", nav.getFromAddress());
            infos.put("toAddress", nav.getToAddress());
            infos.put("navigationType", String.valueOf(nav.getNavigationType()));
            infos.put("poiId", nav.getPoiId());
            infos.put("vehicleId", nav.getVehicleId());
            infos.put("vehicleType", String.valueOf(nav.getVehicleType()));
            infos.put("uiLess", "1");
            UbtLogUtils.logNavUsage("enter", nav.getOid(), infos, DriverNavType.GaoDe);
        }

        DormeRenLogger.debug("AMAP", "START", "simulate=" + emulator + (emulator ? "(speed=" + speedKmh + "km/h)" : "") + " audio=" + (DormeRenTestGate.isTestGateOn() ? "VOICE(测试Gate：播报已打开)" : "SILENT(无图导航恒定静音)") + " from=" + nav.getFromLatitude() + "," + nav.getFromLongitude() + " to=" + toLat + "," + toLng + " strategy=" + nav.getNavigationType() + " oid=" + nav.getOid());
        new StringBuilder().append("dormeRenStart from=").append(nav.getFromLatitude()).append(",").append(nav.getFromLongitude()).append(" to=").append(toLat).append(",").append(toLng).append(" navigationType=").append(nav.getNavigationType()).append(" emulator=").append(emulator);
        return true;
    }

    /**
     * Always notifies, so onExitCallback is posted after the stop.
     */
    public void stopUiLessNavi(String reason) {
        stopUiLessNaviAndNotify(reason, true);
    }

    /**
     * Handles only the first success since the last start or recalculation notice. It stores the
     * ids, queues their upload, and starts the engine once per session.
     */
    private void handleRouteSuccess(int[] routeIds) {
        new StringBuilder().append("uiLess onCalculateRouteSuccess:").append(Arrays.toString(routeIds));
        if (!routeReceived.compareAndSet(false, true)) return;
        DormeRenLogger.debug("AMAP", "ROUTE_OK", "routeIds=" + Arrays.toString(routeIds) + " emulator=" + emulatorMode);
        this.routeIds = routeIds;
        String uploadType = uploadTypeName(recalcType);
        recalcType = 0;
        Map<String, String> params = new HashMap<>();
        params.put("uploadType", uploadType);
        params.put("routeIds", Arrays.toString(routeIds));
        logNaviEventMap("onCalculateRouteSuccess", params);
        enqueueUploadTask(routeIds, uploadType, "uiLessCalculateRouteSuccess");
        if (naviStartRequested.compareAndSet(false, true)) {
            startNaviEngine();
        }
    }

    /**
     * Only existing waypoints that carry coordinates become points, in the order waypoint1,
     * waypoint2.
     */
    private List<NaviLatLng> buildPoiLatLngs(String waypoint1, String waypoint2) {
        List<NaviLatLng> result = new ArrayList<>();
        List<Poi> pois = buildPois(waypoint1, waypoint2);
        for (Poi poi : pois) {
            if (poi == null || poi.getCoordinate() == null) continue;
            result.add(new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
        }
        return result;
    }

    private List<Poi> buildPois(String waypoint1, String waypoint2) {
        List<Poi> waypointList = new ArrayList<>();
        Poi point1 = buildPoi(waypoint1);
        if (point1 != null) waypointList.add(point1);
        Poi point2 = buildPoi(waypoint2);
        if (point2 != null) waypointList.add(point2);
        return waypointList;
    }

    /**
     * Returns null for empty text, invalid JSON, "exist" not true, or missing coordinates; a
     * non-numeric coordinate throws inside and also gives null.
     */
    private Poi buildPoi(String waypoint) {
        if (TextUtils.isEmpty(waypoint)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(waypoint);
            boolean exist = jsonObject.optBoolean("exist", false);
            if (exist) {
                LatLng latLng = null;
                if (jsonObject.has("longitude") && jsonObject.has("latitude")) {
                    double longitude = jsonObject.getDouble("longitude");
                    double latitude = jsonObject.getDouble("latitude");
                    latLng = new LatLng(latitude, longitude);
                }
                String poiId = jsonObject.has("poiId") ? jsonObject.getString("poiId") : "";
                String address = jsonObject.has("address") ? jsonObject.getString("address") : "";
                if (latLng != null) return new Poi(address, latLng, poiId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * True once the engine has reported guidance start in the current UI-less session, even if
     * startNavi kept returning false.
     */
    public boolean isStartNaviFalseNegative() {
        return naviCallbackReceived.get();
    }

    /**
     * Stops guidance and speech, then removes the listener. The finally block restores the saved
     * inner-voice setting even if stopping failed.
     */
    private void stopNaviEngine(SimpleNaviListener listener) {
        AMapNavi navi = null;
        try {
            navi = AMapNavi.getInstance(DriverApplication.getContext());
            navi.stopNavi();
            navi.stopSpeak();
            if (listener != null) {
                navi.removeAMapNaviListener(listener);
            }
        } catch (Exception e) {
            Log.e("AMapNavManager", "uiLessStopFail:" + e);
        } finally {
            try {
                (navi != null ? navi : AMapNavi.getInstance(DriverApplication.getContext()))
                        .setUseInnerVoice(originalUseInnerVoice);
            } catch (Exception restoreEx) {
                Log.e("AMapNavManager", "uiLessRestoreInnerVoiceFail:" + restoreEx);
            }
        }
    }

    /**
     * Fallback after 3000 ms. It requests only while the session runs and the engine has not been
     * started; a false result stops the session, while a pending request leaves the session
     * waiting.
     */
    private final Runnable calcRouteRetryTask = new Runnable() {
        @Override
        public void run() {
            if (naviStarted.get() && !naviStartRequested.get()) {
                if (!calculateRouteRequest()) {
                    Log.e("AMapNavManager", "uiLessCalculateRouteFailAfterRetry");
                    stopUiLessNavi("calculate_route_failed");
                }
            }
        }
    };

    /**
     * Formats points as "[31.2,121.4 | 31.3,121.5]"; null or empty input gives "[]" and null
     * points are skipped.
     */
    private String describeLatLngs(List<NaviLatLng> latLngs) {
        if (latLngs == null || latLngs.isEmpty()) return "[]";
        StringBuilder builder = new StringBuilder("[");
        for (NaviLatLng latLng : latLngs) {
            if (latLng == null) continue;
            if (builder.length() > 1) builder.append(" | ");
            builder.append(latLng.getLatitude()).append(",").append(latLng.getLongitude());
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Adds the stage to the caller's own map and passes it on; a null map is replaced by a new
     * one.
     */
    private void logNaviEventMap(String stage, Map<String, String> params) {
        Map<String, String> real = params != null ? params : new HashMap<>();
        real.put("stage", stage);
        DeviceStatusChecker.formatMap(real);
    }

    private void logTtsEvent(String tag, Map<String, String> params) {
        DeviceStatusChecker.formatMap(params);
        UBTLogUtil.logDevTrace(tag, params);
    }

    /**
     * Negative values become 0, and empty or non-numeric text gives 0; for example, "8" gives 8
     * and "-5" gives 0.
     */
    private int parseIntSafe(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Math.max(0, Integer.parseInt(text));
        } catch (Exception ignore) {
            return 0;
        }
    }

    /**
     * Only the first caller after a start gets past the compare-and-set, so repeated stops from
     * several failure callbacks act once. Inputs and flags are cleared, polling and uploads are
     * stopped, and the session id is bumped. Engine cleanup runs on the main thread, and the exit
     * callback is posted if asked.
     */
    public void stopUiLessNaviAndNotify(String reason, boolean notifyExit) {
        // Captured before the field is cleared, so the cleanup below still removes the right
        // listener from the engine.
        SimpleNaviListener listener = naviListener;
        if (!naviStarted.compareAndSet(true, false)) return;
        naviListener = null;
        mainHandler.removeCallbacks(calcRouteRetryTask);
        fromPoints = null;
        waypoints = null;
        toPoints = null;
        routeCalcInProgress.set(false);
        naviStartRequested.set(false);
        routeReceived.set(false);
        naviCallbackReceived.set(false);
        startRetryCount.set(0);
        emulatorMode = false;

        stopPathPolling();
        naviInfo = null;
        clearUploadQueue();
        // Bumping the id turns pending silence and text runnables stale.
        incrementSessionId();
        NaviSession.INSTANCE.setInNavi(false);
        PushManager2.getInstance().setNavigationActive(false);

        DriverNavModel nav = naviModel;
        if (nav != null && nav.isNavi()) {
            Map<String, String> infos = new HashMap<>();
            infos.put("exitNaviModel", reason == null ? "" : reason);
            infos.put("uiLess", "1");
            UbtLogUtils.logNavUsage("exit", nav.getOid(), infos, DriverNavType.GaoDe);
        }

        Runnable cleanupTask = new Runnable() {
            @Override
            public void run() {
                stopNaviEngine(listener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cleanupTask.run();
        } else {
            mainHandler.post(cleanupTask);
        }

        DormeRenLogger.debug("AMAP", "STOP", "reason=" + reason);
        DormeRenLogger.clearRateLimitHistory();
        new StringBuilder().append("dormeRenStop reason=").append(reason);

        if (notifyExit) {
            Runnable callback = onExitCallback;
            if (callback != null) {
                mainHandler.post(callback);
            }
        }
    }

    public boolean isEnterNaviLocked() {
        return enterNaviLock.get();
    }

    public boolean isNaviStarted() {
        return naviStarted.get();
    }

    /**
     * Immutable task record read by drainUploadQueue; the id array is stored as passed in.
     */
    public static class UploadTask {
        final int[] routeIds;
        final String uploadType;
        final String source;

        UploadTask(int[] routeIds, String uploadType, String source) {
            this.routeIds = routeIds;
            this.uploadType = uploadType;
            this.source = source;
        }

        @Override
        public String toString() {
            return "UploadTask{" +
                    "routeIds=" + Arrays.toString(routeIds) +
                    ", uploadType='" + uploadType + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
