/*
 * Process-wide entry point for location requests. The single instance is created on the first
 * getInstance and marks AMap privacy consent as shown and agreed in its constructor. Each
 * requestLocation runs a fresh GaodeLocationClient with an incremented request id and forwards the
 * fix to a LocationCallback.
 */
package location2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.foundation.FoundationContextHolder;

public class LocationManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 定位请求的序列号 每发起一次请求自增
     */
    private long requestCount = -1L;

    /**
     * The privacy flags are set once here, before any request from this manager can build an
     * AMapLocationClient.
     */
    public LocationManager2() {
        // 设置高德隐私合规状态
        AMapLocationClient.updatePrivacyShow(FoundationContextHolder.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(FoundationContextHolder.getApplication(), true);
    }

    // 初始化单例模式的类对象，在被调用时才进行初始化
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used, which is the first getInstance call, not when
         * LocationManager2 itself loads.
         */
        private static final LocationManager2 instance = new LocationManager2();

        static LocationManager2 getInstance() {
            return instance;
        }
    }

    public static LocationManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public void requestLocation(final LocationCallback callback, String eventKey) {
        if (PatchProxy.proxy(new Object[]{callback, eventKey}, this, changeQuickRedirect, false, 6760, new Class[]{LocationCallback.class, String.class}).isSupported) {
            return;
        }
        // A new client per request means overlapping requests do not share timing fields or
        // listeners.
        GaodeLocationClient client = new GaodeLocationClient();
        // requestCount starts at -1, so the first request gets id 0, the next 1, and so on; the id
        // becomes sequenceId in the trace.
        requestCount++;
        client.startLocate(new AMapLocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(AMapLocation nLocation) {
                if (PatchProxy.proxy(new Object[]{nLocation}, this, changeQuickRedirect, false, 6761, new Class[]{AMapLocation.class}).isSupported) {
                    return;
                }
                // With a null callback the fix is not delivered, but the client still traces it.
                if (callback != null) {
                    callback.onLocationChanged(nLocation);
                }
            }
        }, requestCount, eventKey);
    }

    public interface LocationCallback {
        void onLocationChanged(AMapLocation nLocation);
    }

}
