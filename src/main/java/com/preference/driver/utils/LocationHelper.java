/*
 * Wraps the AMap location client for one-shot, high-accuracy fixes and converts results into the
 * app's QunarLocation and LocationInfo models. The static block builds the shared client and
 * applies its options when the class loads. startListening then installs a fresh listener and
 * starts one fix, forwarding the raw AMapLocation to the caller's callback. convertLocation and
 * convertLocationWithSource copy an AMapLocation field by field into a QunarLocation, and
 * toLocationInfo reduces that to string coordinates plus a property map.
 */
package com.preference.driver.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.AMapNavi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.QunarLocation;

import app.common.DateTimeUtils;

import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 定位服务
 */
public class LocationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers; it is null only if construction failed, and each startListening call
     * replaces its listener.
     */
    public static AMapLocationClient locationClient;

    public interface LocationCallback {
        void onLocationChanged(AMapLocation aMapLocation);
    }

    static {
        try {
            // A failure here is only printed, which leaves locationClient null until
            // initLocationOption runs again from startListening.
            locationClient = new AMapLocationClient(DriverApplication.getContext());
            initLocationOption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static QunarLocation convertLocation(AMapLocation aMapLocation, long sequenceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aMapLocation, sequenceId}, null, changeQuickRedirect, true,
                8806, new Class[]{AMapLocation.class, long.class});
        if (result.isSupported) {
            return (QunarLocation) result.result;
        }
        // Delegates with source aMap, which makes the gb field 2.
        return convertLocationWithSource(aMapLocation, sequenceId, "aMap");
    }

    public static QunarLocation convertLocationWithSource(AMapLocation AMapLocation, long sequenceId, String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{AMapLocation, sequenceId, source}, null, changeQuickRedirect,
                true, 8807, new Class[]{AMapLocation.class, long.class, String.class});
        if (result.isSupported) {
            return (QunarLocation) result.result;
        }
        if (AMapLocation == null) {
            return null;
        }
        QunarLocation location = new QunarLocation();
        location.setDirection(AMapLocation.getBearing());
        // The three time fields are set only when an application context exists, because
        // formatting needs it; otherwise they keep their defaults.
        if (DriverApplication.getContext() != null) {
            location.setTime(DateTimeUtils.formatCurrentTime(DriverApplication.getContext()));
            // Keeps the raw fix time in milliseconds as a string alongside a formatted copy, while
            // setTime records when this conversion ran.
            location.setLocationRawTimeTS(String.valueOf(AMapLocation.getTime()));
            location.setLocationTime(DateTimeUtils.formatTime(DriverApplication.getContext(), AMapLocation.getTime()));
        }
        location.setLocType(161);
        location.setaMapLocationType(AMapLocation.getLocationType());
        location.setLatitude(AMapLocation.getLatitude());
        location.setLongitude(AMapLocation.getLongitude());
        location.setAltitude(AMapLocation.getAltitude());
        location.setRadius(AMapLocation.getAccuracy());
        location.setSpeed(AMapLocation.getSpeed());
        // Any source other than aMap gets 0.
        location.setGb("aMap".equals(source) ? 2 : 0);
        location.setCity(AMapLocation.getCity());
        location.setCoordType(AMapLocation.getCoordType());
        location.setCountry(AMapLocation.getCountry());
        location.setTrustedLevel(AMapLocation.getTrustedLevel());
        location.setSatellites(AMapLocation.getSatellites());
        location.setErrorCode(AMapLocation.getErrorCode());
        location.setFixLastLocation(AMapLocation.isFixLastLocation());
        location.setMock(AMapLocation.isMock());
        location.setLocationDetail(AMapLocation.getLocationDetail());
        location.setLocationDeviceId(AMapNavi.getDeviceId(FoundationContextHolder.getContext()));
        location.setLocationErrorInfo(AMapLocation.getErrorInfo());
        location.setLocalTimeStamp(System.currentTimeMillis());
        location.setLocationSequenceID(sequenceId);
        // The quality report can be null; the high-danger-mock flag is then left unset rather than
        // set to 0.
        if (AMapLocation.getLocationQualityReport() != null) {
            location.setHighDangerMockApp(AMapLocation.getLocationQualityReport().isInstalledHighDangerMockApp() ? "1" : "0");
        }

        return location;
    }


    private static void initLocationOption() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8802, new Class[0]).isSupported) {
            return;
        }
        try {
            // Builds the client here too when it is still null, which is the retry path used by
            // startListening.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(DriverApplication.getContext());
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度模式
            // In one-shot mode each startLocation yields a single fix, so startListening must be
            // called again for the next one.
            option.setOnceLocation(true); // 单次定位
            option.setMockEnable(false);  // 是否允许模拟定位
            option.setHttpTimeOut(15000); // 超时时间
            option.setGpsFirst(true);     // 优先GPS定位
            option.setGpsFirstTimeout(10000); // GPS优先超时时间
            option.setNeedAddress(false); // 不需要地址信息
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport); // 出行场景定位
            option.setLocationCacheEnable(false);
            option.setSelfStartServiceEnable(true);
            locationClient.setLocationOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LocationInfo toLocationInfo(QunarLocation location) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{location}, null, changeQuickRedirect, true, 8809,
                new Class[]{QunarLocation.class});
        if (result.isSupported) {
            return (LocationInfo) result.result;
        }
        // Expects a non-null location. Coordinates become decimal strings through concatenation,
        // for example 31.23, and the other fields go into a property map under the keys below.
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude() + "";
        info.longitude = location.getLongitude() + "";
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("altitude", location.getAltitude());
        properties.put("ang", location.getDirection());
        properties.put("errorCode", location.getErrorCode());
        properties.put("isNavigation", location.getIsNavigation());
        properties.put("radius", location.getRadius());
        properties.put("speed", location.getSpeed());
        properties.put("localTimeStamp", location.getLocalTimeStamp());
        // Uses the short name of the default time zone and ignores daylight time.
        properties.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        properties.put("locality", location.getCity());
        info.setProperties(properties);
        return info;
    }


    public static void startListening(LocationCallback callback, String latestLocationStr) {
        if (PatchProxy.proxy(new Object[]{callback, latestLocationStr}, null, changeQuickRedirect, true, 8803,
                new Class[]{LocationCallback.class, String.class}).isSupported) {
            return;
        }
        try {
            // Captured before the client starts so the listener can compute how long the fix took.
            long searchTime = System.currentTimeMillis();
            // Retries creation when the static block failed. If that fails again, the call below
            // throws, and callback receives a location carrying an init error code.
            if (locationClient == null) {
                initLocationOption();
            }

            // Replaces any earlier listener, so only the latest callback hears the next fix; the
            // listener forwards whatever location the client reports, unchanged.
            locationClient.setLocationListener(new AMapLocationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 8811,
                            new Class[]{AMapLocation.class}).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onLocationChanged(location);
                    }
                    long searchDiffTime = System.currentTimeMillis() - searchTime;
                }
            });

            // The fix arrives later on the listener, not as a result of this call.
            locationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // If setup or start throws, a location with an empty provider and an init error
                // code is built so a non-null callback still gets an answer.
                AMapLocation failed = new AMapLocation("");
                failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
                // Not the default "success": without a text, callers show their own hint.
                failed.setErrorInfo(null);
                callback.onLocationChanged(failed);
            }
        }
    }
}
