/*
 * Location helpers kept inside the map adapter. They choose the freshest cached coordinate, start
 * and stop continuous location updates through CTContinuousLocationManager, and run a Kinmen-Matsu
 * check that mobile config can switch on. Callers of startContinuousLocation keep the returned
 * token and pass it to stopContinuousLocation with the same scene name. Failures are caught and
 * reported through the callback or a false result rather than thrown.
 */
package ctrip.android.map.adapter.externalapi;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.location.continuous.CTContinuousLocationManager;
import ctrip.android.location.continuous.IContinuousLocationListener;
import ctrip.android.map.adapter.util.CAdapterMapConfigUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.Map;

/**
 * @Description 地图内部持有的定位相关
 */

public class CAdapterMapLocationApiProvider {

    /**
     * Caches the config gate for isKinmenMatsuLocation: -1 means not yet read, 1 means the check
     * is enabled, and 0 means it is disabled.
     */
    private static int mJudgeKinmenMatsuStatus = -1;

    public interface OnLocationResultCallback {
        void onLocationSuccess(CTCoordinate2D coordinate2D);
        void onLocationFail(String errorCode, String errorMessage);
    }

    /**
     * 获取位置
     */
    public static CTCoordinate2D getCachedCoordinateForLocationMarker() {
        // Compares the one-off cached coordinate with the continuous-location cache and returns
        // whichever has the larger timestampFromUpdate. On a tie the continuous one wins. When one
        // is null the other is returned, and that may also be null.
        CTCoordinate2D adapterMapLocation = CTLocationUtil.getCachedCoordinate();

        // 缓存的定位
        CTCoordinate2D coordinate2D = CTContinuousLocationManager.getInstance(FoundationContextHolder.getApplication()).getCachedContinuousLocate();
        if (coordinate2D != null){
            if (adapterMapLocation != null) {
                if (adapterMapLocation.timestampFromUpdate > coordinate2D.timestampFromUpdate) {
                    return adapterMapLocation;
                } else {
                    return coordinate2D;
                }
            } else {
                return coordinate2D;
            }
        } else {
            return adapterMapLocation;
        }
    }

    public static String startContinuousLocation(String sceneName, final OnLocationResultCallback callback) {
        try {
            // Returns the manager's token on success. If the call throws, the callback gets
            // "catchThrowable" with the error text and null is returned.
            return CTContinuousLocationManager.getInstance(FoundationContextHolder.getApplication()).startContinuousLocate(sceneName, new IContinuousLocationListener() {
                @Override
                public void onCoordinateSuccess(CTCoordinate2D coordinate2D) {
                    if (callback != null) {
                        callback.onLocationSuccess(coordinate2D);
                    }
                }

                @Override
                public void onLocationFail(CTLocation.CTLocationFailType errorCode, String s, String s1, Map<String, String> map) {
                    if (callback != null) {
                        // The failure type becomes the error code string, the two message strings
                        // are folded into one, and the map argument is dropped.
                        callback.onLocationFail(String.valueOf(errorCode), "errorCode=" + s + ",errorMessage=" + s1);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLocationFail("catchThrowable", e.toString());
            }
        }

        return null;
    }

    public static boolean stopContinuousLocation(String sceneName, String token) {
        try {
            // Returns false if the manager throws, after printing the stack trace.
            return CTContinuousLocationManager.getInstance(FoundationContextHolder.getApplication()).stopContinuousLocate(sceneName, token);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * 根据坐标，判断是否为台湾金马
     */
    public static boolean isKinmenMatsuLocation(CTCoordinate2D coordinate2D) {
        // Mobile config is read only on the first call, and later calls reuse the cached status.
        // When the status is 0, the coordinate is never examined.
        if (mJudgeKinmenMatsuStatus == -1) {
            mJudgeKinmenMatsuStatus = CAdapterMapConfigUtil.isJudgeKinmenMatsuFromMCDConfig() ? 1 : 0;
        }
        if (mJudgeKinmenMatsuStatus == 1) {
            return CTLocationUtil.isKinmenMatsuLocation(coordinate2D);
        }
        return false;
    }

}
