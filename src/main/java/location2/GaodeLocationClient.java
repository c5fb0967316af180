/*
 * Runs one-shot AMap location requests and reports each outcome as a dev trace. startLocate stores
 * the start time and request id, creates the AMap client if needed, applies the options from
 * buildOption and installs a listener. When a fix arrives, that listener hands it to the caller's
 * listener. Then traceLocation logs it using the stored timing, resetTiming clears the timing, and
 * stopLocate halts the client. The timing fields are shared between a start and its callback, so a
 * second startLocate before the first result overwrites them.
 */
package location2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class GaodeLocationClient {
    /**
     * When PatchProxy reports a call as supported, each method returns the proxy's result (or just
     * returns) and skips its own body; each method passes its own int to the proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first startLocate and reused by later calls on the same instance; it stays
     * null until then, which stopLocate allows for.
     */
    private AMapLocationClient locationClient;

    /**
     * 开始定位的时间戳
     */
    private long startTime = -1;

    /**
     * 定位序列号
     */
    private long sequenceId = -1;

    private AMapLocationClientOption buildOption() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6757, new Class[0]);
        if (result.isSupported) {
            return (AMapLocationClientOption) result.result;
        }
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        // 设置高精定位定位模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置单次定位
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setOnceLocationLatest(true);
        // 设置是否开启模拟位置错误
        aMapLocationClientOption.setMockEnable(false);
        // 设置网络超时时间ms
        aMapLocationClientOption.setHttpTimeOut(20000);
        // 设置是否优先GPS卫星定位
        aMapLocationClientOption.setGpsFirst(true);
        // GPS is preferred for at most 10000 ms, half of the 20000 ms network timeout set above.
        aMapLocationClientOption.setGpsFirstTimeout(10000);
        // 设置是否开启逆地理
        aMapLocationClientOption.setNeedAddress(false);

        // 设置定位位置信息的用途
        aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        // 设置是否开启定位缓存
        aMapLocationClientOption.setLocationCacheEnable(false);
        // 设置是否允许服务自启动APP定位
        aMapLocationClientOption.setSelfStartServiceEnable(true);

        return aMapLocationClientOption;
    }

    /**
     * 上报定位结果埋点
     */
    private void traceLocation(final AMapLocation aLocation, String eventKey) {
        if (PatchProxy.proxy(new Object[]{aLocation, eventKey}, this, changeQuickRedirect, false, 6758, new Class[]{AMapLocation.class, String.class}).isSupported) {
            return;
        }
        try {
            // All values are strings, so numbers are appended to "". A failure while building or
            // sending the map is caught below and only printed, so tracing never throws into the
            // location callback.
            Map<String, String> param = new HashMap<>();

            param.put("eventKey", eventKey);
            // 开始定位时间戳
            param.put("startTs", startTime + "");

            // A null location yields only eventKey, startTs, eventMessage, costTs and sequenceId;
            // eventStatus, eventCode and the location keys are then absent.
            if (aLocation != null) {
                int errorCode = aLocation.getErrorCode();
                String eventStatus = "0";
                String eventInfo = "";
                String locationType = "";
                // Only errorCode 0 counts as success: status becomes "1" and eventInfo holds
                // "longitude;latitude", e.g. "121.5;31.2". On any other code, status stays "0" and
                // eventInfo and locationType stay empty, while code, message, time and detail are
                // still recorded.
                if (errorCode == 0) {
                    eventStatus = "1";
                    eventInfo = String.format("%s;%s", aLocation.getLongitude(), aLocation.getLatitude());
                    // 获取当前定位结果来源
                    locationType = aLocation.getLocationType() + "";
                }
                param.put("eventStatus", eventStatus);
                param.put("eventCode", errorCode + "");
                param.put("eventMessage", aLocation.getErrorInfo());
                param.put("eventInfo", eventInfo);
                param.put("locationType", locationType);

                param.put("locationTime", aLocation.getTime() + "");
                param.put("locationDetail", aLocation.getLocationDetail());
            } else {
                param.put("eventMessage", "AMapLocation is null");
            }

            double costTime = 0.0;
            // startTime is -1 before any start and after resetTiming, so costTs is then "0.0";
            // otherwise it is elapsed seconds, e.g. a fix 2500 ms after the start gives 2.5.
            if (startTime > 0) {
                costTime = (System.currentTimeMillis() - startTime) / 1000.0f;
            }
            param.put("costTs", costTime + "");
            param.put("sequenceId", sequenceId + "");

            UBTLogUtil.logDevTrace("dcs_driver_app_locate", param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置定位相关的计时
     */
    private void resetTiming() {
        // Runs after traceLocation in the callback, so the trace still sees this request's startTs
        // and sequenceId.
        startTime = -1L;
        sequenceId = -1L;
    }

    /**
     * 启动单次定位，异常时记录日志
     */
    public void startLocate(final AMapLocationListener listener, long requestId, final String eventKey) {
        if (PatchProxy.proxy(new Object[]{listener, new Long(requestId), eventKey}, this, changeQuickRedirect, false, 6755, new Class[]{AMapLocationListener.class, Long.TYPE, String.class}).isSupported) {
            return;
        }
        try {
            // Timing starts before the client is set up, so costTs includes client creation and
            // option setup.
            startTime = System.currentTimeMillis();
            this.sequenceId = requestId;

            if (locationClient == null) {
                locationClient = new AMapLocationClient(FoundationContextHolder.getApplication());
            }

            // Options are rebuilt and the listener replaced on every call, so only the most recent
            // caller's listener receives results from this client.
            locationClient.setLocationOption(buildOption());
            locationClient.setLocationListener(new AMapLocationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 6759, new Class[]{AMapLocation.class}).isSupported) {
                        return;
                    }
                    // The caller's listener gets the fix before it is traced; a null listener is
                    // skipped, but the trace, reset and stop still happen.
                    if (listener != null) {
                        listener.onLocationChanged(location);
                    }
                    traceLocation(location, eventKey);
                    resetTiming();

                    // Stopping here ends the request once the first result is handled; the client
                    // object stays allocated for a later startLocate.
                    stopLocate();
                }
            });
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtil.e("GaodeLocationClient", "startLocate exception.", e);
        }
    }

    public void stopLocate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6756, new Class[0])
                            .isSupported) {
            return;
        }
        // Does nothing if startLocate never created a client.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

}
