/*
 * Uploads the driver's position during a trip and keeps a backlog of points to resend in batches.
 * reportLocation rate-limits calls with isUploadDue, optionally records the fix locally, and posts
 * it to /updateLocation. When that request fails while uploading is allowed, the point is queued
 * in locationCache; when it succeeds, the backlog is drained through uploadCachedLocations,
 * pollLocations and uploadLocations in batches of uploadBatchSize. Uploading is allowed only while
 * canUpload holds, which combines a remote config switch with the trip flag that setOrderStarted
 * keeps both in memory and in CTKVStorage. onOrderFinished sends what remains of the backlog, then
 * clears the flag and the cache.
 */
package location;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.data.db.AMapLocUpdater;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.CtripUpdateLocationResult;
import com.preference.driver.data.send.DriverNaviInfo;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.http.ResultCallback;
import com.preference.driver.service.CoordinateTransform;
import com.preference.driver.tools.MapNavigationUtils;
import com.preference.driver.tools.queue.LimitedSizeQueue;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import navi.monitor.NaviSession;

/**
 * 行程中位置上传及缓存上传管理类
 */
public class LocationUploader {
    /**
     * Hot-patch hook: each method first calls PatchProxy.proxy with this field and a method index,
     * and when a patch reports isSupported, the patched result is returned and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once by getInstance; volatile so that other threads see the fully constructed
     * object.
     */
    private static volatile LocationUploader instance; //单例
    /**
     * Context from the first getInstance call; later calls that pass a different context do not
     * replace it.
     */
    private Context context;
    /**
     * Backlog of points whose live upload failed, created with capacity maxCacheSize;
     * cacheLocation fills it and pollLocations drains it.
     */
    private LimitedSizeQueue<LocationInfo> locationCache; // 位置缓存队列
    /**
     * Time in milliseconds of the last accepted reportLocation call; it starts at 0, so the first
     * report passes isUploadDue for any int interval.
     */
    private long lastUploadTime;
    private final static int DEFAULT_CACHE_SIZE = 400; // 默认上传缓存容量
    /**
     * Read only by the constructor, so changing it after the singleton exists does not resize
     * locationCache.
     */
    private static int maxCacheSize = DEFAULT_CACHE_SIZE; // 当前上传缓存容量
    /**
     * In-memory trip flag; isOrderStarted also reads the stored copy, so a trip that was started
     * before the process restarted still counts.
     */
    private boolean orderStarted = false; // 行程是否开启
    /**
     * Maximum number of points sent in one /uploadCacheLocations request.
     */
    private int uploadBatchSize = 60;

    public static LocationUploader getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6657, new Class[]{Context.class});
        if (result.isSupported) {
            return (LocationUploader) result.result;
        }
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LocationUploader.class) {
                if (instance == null) {
                    instance = new LocationUploader(context);
                }
            }
        }
        return instance;
    }

    private LocationUploader(Context context) {
        this.context = context;
        locationCache = new LimitedSizeQueue<>(maxCacheSize);
    }

    /**
     * 功能描述：位置信息上报
     * @param location      最新的定位信息
     * @param checkInterval 判断时间间隔,此次判断小于该值不进行上传
     */
    public synchronized void reportLocation(QunarLocation location, final ResultCallback callback, final int checkInterval) {
        if (PatchProxy.proxy(new Object[]{location, callback, checkInterval}, this, changeQuickRedirect, false, 6658, new Class[]{QunarLocation.class, ResultCallback.class, int.class}).isSupported) {
            return;
        }
        if (location == null) {
            return;
        }
        // The method is synchronized, so the due check and the update of lastUploadTime cannot
        // interleave between callers. Example: with the last upload at 10000 ms and checkInterval
        // 5000, any recordTime from 14700 onward is due.
        final long recordTime = System.currentTimeMillis();
        if (!isUploadDue(recordTime, checkInterval)) {
            return;
        }
        // A nonzero aMapLocationType is also written to the local location database; a failure
        // there is logged and does not stop the upload.
        if (location.getaMapLocationType() != 0) {
            try {
                AMapLocUpdater.INSTANCE.updateDB(
                        location.getLatitude(),
                        location.getLongitude(),
                        Long.valueOf(location.getLocationRawTimeTS()),
                        location.getaMapLocationType(),
                        location.getRadius());
            } catch (Exception e) {
                Log.e("DriverLocationDB", "updateDB Exp", e);
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("上传司机位置,上传频率为").append(checkInterval).append(" 上传间隔").append(recordTime - lastUploadTime);
        // Updated before the request is sent, so the interval counts attempts, not successful
        // uploads.
        lastUploadTime = recordTime;
        final DriverParamsManager.LocalServiceRequest request = new DriverParamsManager.LocalServiceRequest();
        request.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        request.driverId = DriverApplication.getLoginEngine().getDriverId();
        request.trustedLevel = location.getTrustedLevel();
        // info is what gets serialized, and the same object is queued if the request fails.
        final LocationInfo info = MapNavigationUtils.convertLocation(location);
        // If serialization throws, request.location stays unset and the request is still sent.
        try {
            request.location = JSON.toJSONString(info);
        } catch (Throwable t) {
            //donothing
        }
        // When convertLocation returns null, the coordinate type falls back to GCJ02; otherwise
        // the location's own type is sent.
        request.coordType = info == null ? "GCJ02" : location.getCoordType();
        // Navigation details are attached only while NaviSession reports its data ready; otherwise
        // naviInfo stays unset.
        if (NaviSession.INSTANCE.isNaviDataReady()) {
            request.naviInfo = buildNaviInfo();
        }
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP
                        + "/updateLocation", request,
                new CTHTTPCallback<CtripUpdateLocationResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(CTHTTPError e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6672, new Class[]{CTHTTPError.class}).isSupported) {
                            return;
                        }
                        // Collects the status code, the exception message and, for a
                        // CTHTTPException, its error code into JSON for the push log; if building
                        // the JSON throws, the log is sent with an empty errorInfo.
                        String errorInfo = "";
                        if (e != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("errorStatusCode", "" + e.statusCode);
                                if (null != e.exception) {
                                    jsonObject.put("errorMsg", e.exception.getMessage());
                                    jsonObject.put("errorCode", "" + (e.exception instanceof CTHTTPException ? ((CTHTTPException) e.exception).errorCode : ""));
                                }
                                errorInfo = jsonObject.toString();
                            } catch (Exception ex) {
                                LogUtil.e("NormalLocationRecord", "updateLocation onError exception", ex);
                            }
                        }
                        UbtLogUtils.uploadPushLog("updateLocation_error", errorInfo);
                        // The failed point is kept for a later batch upload only while canUpload
                        // holds; otherwise it is dropped.
                        if (!canUpload()) {
                            return;
                        }
                        cacheLocation(info);
                    }

                    @Override
                    public void onResponse(
                            CTHTTPResponse<CtripUpdateLocationResult> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6671, new Class[]{CTHTTPResponse.class}).isSupported) {
                            return;
                        }
                        // The server's locationFlag is passed to CoordinateTransform whenever a
                        // response body is present, even when uploading is currently disallowed.
                        if (response != null && response.responseBean != null) {
                            CoordinateTransform.resetLocationUpdates(response.responseBean.locationFlag);
                        }

                        // With uploads disallowed, the backlog is left untouched here.
                        if (!canUpload()) {
                            return;
                        }
                        // 位置上传成功后，再上传缓存中的位置
                        uploadCachedLocations(new UploadCallback() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onUploadFailed(List<LocationInfo> failedList) {
                                if (PatchProxy.proxy(new Object[]{failedList}, this, changeQuickRedirect, false, 6673, new Class[]{List.class}).isSupported) {
                                    return;
                                }
                                //上传失败,将需要重新上传的位置再缓存起来
                                if (failedList != null && failedList.size() > 0) {
                                    // Each point of a failed batch goes back through
                                    // cacheLocation, so it can be sent again by a later drain.
                                    for (int i = 0; i < failedList.size(); i++) {
                                        cacheLocation(failedList.get(i));
                                    }
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // donothing
                            }
                        }, false);
                    }

                }, CtripUpdateLocationResult.class);
    }

    public boolean isUploadDue(long recordTime, int checkInterval) {
        // Due once checkInterval minus a 300 ms allowance has passed since lastUploadTime, so a
        // report that arrives slightly early still goes out. The check has no side effects.
        return recordTime >= lastUploadTime + checkInterval - 300l;
    }

    /**
     * 缓存无法上传或上传失败的位置记录
     */
    private void cacheLocation(LocationInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 6660, new Class[]{LocationInfo.class}).isSupported) {
            return;
        }
        // Null points are ignored, and any exception from the queue is printed and swallowed so
        // that it does not propagate into the HTTP callback.
        try {
            if (info == null) {
                return;
            }
            if (locationCache != null) {
                locationCache.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6670, new Class[0]).isSupported) {
            return;
        }
        try {
            if (locationCache != null && locationCache.size() > 0) {
                locationCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static DriverNaviInfo buildNaviInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6659, new Class[0]);
        if (result.isSupported) {
            return (DriverNaviInfo) result.result;
        }
        // 导航中数据
        DriverNaviInfo naviInfo = new DriverNaviInfo();
        // Copies a snapshot of the session's order id, remaining time and distance, and
        // destination coordinates; reportLocation calls this only after isNaviDataReady.
        NaviSession naviSession = NaviSession.INSTANCE;
        naviInfo.setOrderId(naviSession.getOrderId());
        naviInfo.setRemainTime(naviSession.getRemainTime());
        naviInfo.setRemainDistance(naviSession.getRemainDistance());
        naviInfo.setDestinationLat(naviSession.getDestinationLat());
        naviInfo.setDestinationLon(naviSession.getDestinationLon());
        return naviInfo;
    }

    /**
     * 行程是否已开始（内存标记或持久化的标记）
     */
    private boolean isOrderStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The memory flag is checked first. A stored OrderStart value of "1" also counts as
        // started, and a missing value defaults to "0".
        if (orderStarted) {
            return true;
        }
        if ("1".equals(CTKVStorage.getInstance().getString("LocationRecordDomain", "OrderStart", "0"))) {
            return true;
        }
        return false;
    }

    /**
     * 从缓存中取指定个数位置信息
     *
     * @param count 一次最大取得的个数
     */
    private List<LocationInfo> pollLocations(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6666, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns null, not an empty list, when nothing is cached; uploadLocations treats both
        // null and empty as nothing to send.
        if (locationCache == null || locationCache.isEmpty()) {
            return null;
        }
        // realCount is the smaller of the cache size and count. Example: with 70 cached and count
        // 60, 60 are polled and 10 are left for the next call.
        int realCount = locationCache.size() < count ? locationCache.size() : count;
        List<LocationInfo> listTemp = new ArrayList<>(realCount);
        try {

            for (int i = 0; i < realCount; i++) {
                LocationInfo location = locationCache.poll();
                // Null entries returned by poll are skipped, so the list can be shorter than
                // realCount.
                if (location != null) {
                    listTemp.add(location);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listTemp;
    }


    /**
     * 功能描述：上传成功率
     */
    private void logUploadResult(boolean status, int code, String msg, boolean isOrderEnd, int pointSize) {
        if (PatchProxy.proxy(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), new Integer(code), msg, new Byte(isOrderEnd ? (byte) 1 : (byte) 0), new Integer(pointSize)}, this, changeQuickRedirect, false, 6665, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        // Records one dev-trace event per batch request, holding the success flag, status code,
        // message, whether it ran at trip end, and the batch size.
        Map<String, String> map = new HashMap<>();
        map.put("eventKey", "driver_upload_cache_locations");
        map.put("eventStatus", status ? "1" : "0");
        map.put("eventCode", "" + code);
        map.put("eventMessage", msg);
        map.put("isOrderEnd", isOrderEnd ? "1" : "0");
        map.put("locationPointSize", "" + pointSize);
        UBTLogUtil.logDevTrace("dcs_driver_upload_cache_locations", map);
    }

    /**
     * @return 判定是否允许上传位置
     * 1、位置上传服务上传开关
     * 2、当前行程已开始
     */
    private boolean canUpload() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6667, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both the config switch and the trip flag must allow the upload; the trip flag is read
        // only when the config allows it.
        return isUploadEnabledByConfig() && isOrderStarted();
    }


    /**
     * 检查配置中的上传服务开关，默认打开
     */
    private boolean isUploadEnabledByConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6669, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to enabled when the UploadCacheLocations config, its JSON or the open key is
        // missing, or when reading it throws; only an open value other than "1" disables uploads.
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("UploadCacheLocations");
            if (configModel == null) {
                return true;
            }
            JSONObject config = configModel.configJSON();
            if (config == null) {
                return true;
            }
            return ("1".equals(config.optString("open", "1")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 将缓存中的点的集合上传
     */
    private void uploadLocations(List<LocationInfo> list, final CTHTTPCallback<BaseResultForCtrip> callback, final boolean isOrderEnd) {
        if (PatchProxy.proxy(new Object[]{list, callback, new Byte(isOrderEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6664, new Class[]{List.class, CTHTTPCallback.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // A null or empty batch returns without sending anything and without calling back.
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            final DriverParamsManager.LocalServiceCacheRequest request = new DriverParamsManager.LocalServiceCacheRequest();
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references, so each point is serialized on its own.
            request.locations = JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect);
            CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP
                            + "/uploadCacheLocations", request,
                    new CTHTTPCallback<BaseResultForCtrip>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(CTHTTPError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6677, new Class[]{CTHTTPError.class}).isSupported) {
                                return;
                            }
                            // The caller's callback runs first, then the failure is logged, with
                            // -1 as the code when no error object is given.
                            if (callback != null) {
                                callback.onError(error);
                            }
                            logUploadResult(false, error != null ? error.statusCode : -1, error != null ? error.toString() : "", isOrderEnd, list.size());

                        }

                        @Override
                        public void onResponse(
                                CTHTTPResponse<BaseResultForCtrip> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6676, new Class[]{CTHTTPResponse.class}).isSupported) {
                                return;
                            }
                            // Success is logged with a fixed code of 200, whatever the response
                            // body holds.
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                            logUploadResult(true, 200, "upload success", isOrderEnd, list.size());
                        }

                    }, BaseResultForCtrip.class);
        } catch (Exception e) {
            // If building or sending the request throws, the exception is printed and neither
            // callback method runs.
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中将位置点分批上传到服务器，每批的结果通过 uploadCallback 回调
     */
    private void uploadCachedLocations(final UploadCallback uploadCallback, final boolean isOrderEnd) {
        if (PatchProxy.proxy(new Object[]{uploadCallback, new Byte(isOrderEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6663, new Class[]{UploadCallback.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (locationCache == null || locationCache.isEmpty()) {
            return;
        }
        // The batch count is fixed from the cache size at entry as ceil(size / uploadBatchSize).
        // Example: 130 cached points with a batch size of 60 give ceil(2.17) = 3 batches of 60, 60
        // and 10.
        int selfUploadSize = (int) Math.ceil(1.0 * locationCache.size() / uploadBatchSize);
        for (int i = 0; i < selfUploadSize; i++) {
            // Each batch is removed from the cache before its request is sent, so the same points
            // are not polled twice.
            final List<LocationInfo> batch = pollLocations(uploadBatchSize);
            uploadLocations(batch, new CTHTTPCallback<BaseResultForCtrip>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(CTHTTPError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6675, new Class[]{CTHTTPError.class}).isSupported) {
                        return;
                    }
                    // A failed batch is handed back as the exact list that was sent, so the caller
                    // can re-cache just those points.
                    if (uploadCallback != null) {
                        uploadCallback.onUploadFailed(batch);
                    }
                }

                @Override
                public void onResponse(
                        CTHTTPResponse<BaseResultForCtrip> response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6674, new Class[]{CTHTTPResponse.class}).isSupported) {
                        return;
                    }
                    if (uploadCallback != null) {
                        uploadCallback.onSuccess();
                    }
                }

            }, isOrderEnd);
        }


    }


    /**
     * 订单行程完成后：
     * 1.上传缓存中的位置
     * 2.清除行程标记和缓存位置
     */
    public void onOrderFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0]).isSupported) {
            return;
        }
        // 将缓存中的位置立即进行一次上传操作
        if (canUpload()) {
            uploadCachedLocations(new UploadCallback() { //订单行程中的位置上传到服务器
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onUploadFailed(List<LocationInfo> locationList) {
                    //donothing
                }

                @Override
                public void onSuccess() {
                    //donothing
                }
            }, true);
        }
        // Clears the trip flag in memory and in storage, so later failed live uploads are no
        // longer cached. clearCache then discards whatever the flush did not take, which is
        // everything when uploading was disallowed.
        setOrderStarted(false);
        // 清空位置缓存
        clearCache();
    }


    public void setOrderStarted(boolean started) {
        if (PatchProxy.proxy(new Object[]{new Byte(started ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6661, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        this.orderStarted = started;
        // Stores the flag as "1" or "0" so that isOrderStarted still sees it once the in-memory
        // field starts over in a new process.
        CTKVStorage.getInstance().setString("LocationRecordDomain", "OrderStart", orderStarted ? "1" : "0");
    }

    /**
     * 缓存位置上传结果回调接口
     */
    public interface UploadCallback {
        /**
         * Receives exactly the batch whose request failed.
         */
        public void onUploadFailed(List<LocationInfo> locationList);

        /**
         * Called once for each batch whose request succeeded.
         */
        public void onSuccess();
    }
}
