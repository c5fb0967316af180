/*
 * Builds the rows of a device check made before taking orders, each a TakeOrderCheckResult.Item
 * with a fixed negative id, a label key, a display value and an optional tip, covering location,
 * network and push. The location check returns at the first failing condition. When all conditions
 * pass, it returns a pending row and starts a fix whose outcome later reaches the activity as an
 * LCOATION_UPDATE event with the same id and key, so the receiver can update that row. Alongside
 * are helpers that dump Build and Build.VERSION fields by reflection, format a map for logging and
 * detect Bluetooth audio outputs.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.igexin.sdk.PushManager;
import revision.driver.constants.QRNBroadAction;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.response.DriverStatusType;
import com.preference.driver.data.response.TakeOrderCheckResult;
import com.preference.driver.tools.MapNavigationUtils;
import com.preference.driver.utils.LocationHelper;
import com.preference.driver.utils.ServiceStatusUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceStatusChecker {

    /**
     * Each check stamps its own id on its row so the row can be matched later, as startLocation
     * does through getLocationId.
     */
    private static int networkId = -1;
    private static int pushId = -2;
    private static int locationId = -4;

    static int getLocationId() {
        return locationId;
    }

    public static TakeOrderCheckResult.Item checkLocationStatus(final Activity activity) throws Exception {
        TakeOrderCheckResult.Item item = new TakeOrderCheckResult.Item();
        item.id = locationId;
        item.key = "定位状态";

        // Checks run in order and stop at the first failure: GPS off, then mock locations enabled,
        // then the location logging service not running, the only case that also logs driver
        // status.
        if (!com.preference.driver.tools.DeviceInfoUtils.isGpsEnabled(activity)) {
            item.value = "异常";
            item.tip = "定位权限未开启,请在系统设置中检查是否开启定位权限";
            return item;
        }
        if (com.preference.driver.tools.DeviceInfoUtils.enableMockLocationProviders(activity)) {//true 说明开启了模拟定位
            item.value = "异常";
            item.tip = "您的模拟定位是开启状态,请关闭";
            return item;
        }

        //是否已经启动了定位
        if (!ServiceStatusUtils.isServiceRunning("com.preference.driver.service.LocationLogService")) {
            ServiceStatusUtils.logDriverStatus(DriverStatusType.LocationStatus);
            item.value = "异常";
            item.tip = "正在尝试进行恢复...";
            return item;
        }

        // An empty value marks the row as pending; the real value arrives later with the
        // startLocation event.
        item.value = "";
        item.tip = "正在发起定位...";
        startLocation(activity);
        return item;
    }

    public static TakeOrderCheckResult.Item checkNetworkStatus(Context context) {
        final int networkType = com.preference.driver.tools.DeviceInfoUtils.getNetworkType(context);
        final TakeOrderCheckResult.Item item = new TakeOrderCheckResult.Item();
        item.id = networkId;
        item.key = "网络状态";

        // A network type outside 0 to 6 matches no case, leaving value and tip null while id and
        // key are set; only types 0 and 2 carry a tip.
        switch (networkType) {
            case 0:
                item.value = "异常";
                item.tip = "当前网络不佳，请检查当前网络状态或稍后再试";
                break;
            case 1:
                item.value = "WIFI";
                break;
            case 6:
                item.value = "网络连接正常";
                break;
            case 2:
                item.value = "2G网络";
                item.tip = "当前网络不佳，请检查当前网络状态或稍后再试";
                break;
            case 3:
                item.value = "3G网络";
                break;
            case 4:
                item.value = "4G网络";
                break;
            case 5:
                item.value = "5G网络";
                break;
        }
        return item;
    }

    public static TakeOrderCheckResult.Item checkPushStatus(Context context) {
        TakeOrderCheckResult.Item item = new TakeOrderCheckResult.Item();
        item.id = pushId;
        item.key = "推送状态";
        // Any one failure marks the row: an empty stored GEXIN_GID setting, the push service not
        // running, or the push SDK reporting push turned off. Evaluation short-circuits, so later
        // checks are skipped once one fails.
        if (TextUtils.isEmpty(LocalSettings.getSettingString(context, LocalSettings.Field.GEXIN_GID, "")) || !ServiceStatusUtils.isServiceRunning("com.preference.driver.service.push.PushService") || !PushManager.getInstance().isPushTurnedOn(context)) {
            item.value = "异常";
            item.tip = "正在尝试进行恢复...";
            ServiceStatusUtils.logDriverStatus(DriverStatusType.PushStatus);
        } else {
            item.value = "正常";
        }

        return item;
    }

    public static String formatMap(Map<String, String> map) {
        // An empty map yields "{}" with no leading newline; any other map's output starts with a
        // newline.
        if (map.isEmpty()) {
            return "{}";
        }

        List<String> list = new ArrayList<String>(map.keySet());
        Collections.sort(list);

        int maxKeyLength = 0;

        // Keys are padded to the longest key's length so the equals signs line up. Example: keys a
        // and bbb with values 1 and 2 give "  a   = 1" and "  bbb = 2".
        for (String aKey : list) {
            maxKeyLength = Math.max(maxKeyLength, aKey.length());
        }

        StringBuilder sb = new StringBuilder("\n");

        for (String aKey : list) {
            String format = "  %-" + maxKeyLength + "s = %s\n";
            String value = map.get(aKey);
            sb.append(String.format(Locale.US, format, aKey, value));
        }

        return sb.toString();
    }

    public static HashMap getBuildInfo() {
        HashMap map = new HashMap();
        Object buildObj = null;
        Field[] fields = Build.class.getDeclaredFields();
        Field[] fieldArray = fields;
        int fieldCount = fields.length;

        for (int i = 0; i < fieldCount; ++i) {
            Field field = fieldArray[i];

            try {
                field.setAccessible(true);
                // Build fields are static, so a null receiver reads them; a field holding null
                // throws on toString and is dropped like an inaccessible one.
                map.put(field.getName(), field.get(buildObj).toString());
            } catch (Exception e) {
                // 无法读取的字段直接跳过
            }
        }

        return map;
    }

    public static void putBuildInfo(WritableMap map) {
        if (map == null) {
            return;
        }
        Object buildObj = null;
        Field[] fields = Build.class.getDeclaredFields();
        Field[] fieldArray = fields;
        int fieldCount = fields.length;

        for (int i = 0; i < fieldCount; ++i) {
            Field field = fieldArray[i];

            try {
                field.setAccessible(true);
                // Same reflection walk as getBuildInfo, but each value is written as a string into
                // the caller's React Native map instead of a new HashMap.
                map.putString(field.getName(), field.get(buildObj).toString());
            } catch (Exception e) {
                // 无法读取的字段直接跳过
            }
        }
    }

    public static HashMap getVersionInfo() {
        HashMap map = new HashMap();

        Object buildObj = null;
        // Reads Build.VERSION rather than Build, so the keys are its field names, such as SDK_INT,
        // with values turned into strings.
        Field[] fields = Build.VERSION.class.getDeclaredFields();
        Field[] fieldArray = fields;
        int fieldCount = fields.length;

        for (int i = 0; i < fieldCount; ++i) {
            Field field = fieldArray[i];

            try {
                field.setAccessible(true);
                map.put(field.getName(), field.get(buildObj).toString());
            } catch (Exception e) {
                // 无法读取的字段直接跳过
            }
        }

        return map;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static boolean isBluetoothType(int type) {
        return type == 8 || type == 7;
    }

    public static boolean hasBluetoothDevice(AudioManager audioManager) {
        boolean result = false;

        // Only output devices are inspected, and the loop returns on the first match, so the false
        // result is reached only when none matches.
        for (AudioDeviceInfo audioDeviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (isBluetoothType(audioDeviceInfo.getType())) {
                return true;
            }
        }

        return result;
    }

    public static void noop() {
    }

    /**
     * The result is delivered asynchronously to the given activity as a LCOATION_UPDATE event with
     * the same id and key as checkLocationStatus. A request that cannot start arrives as a failed
     * fix; exceptions in the callback are printed and not rethrown, so no event may follow.
     */
    public static void startLocation(final Activity activity) {
        try {
            LocationHelper.startListening(new LocationHelper.LocationCallback() {

                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {
                    final TakeOrderCheckResult.Item item = new TakeOrderCheckResult.Item();
                    item.id = getLocationId();
                    item.key = "定位状态";

                    try {

                        // A fix counts as good only with the success error code, a nonzero
                        // location type and a type MapNavigationUtils accepts; anything else,
                        // including a null location, is reported as failed.
                        if (aMapLocation != null
                                && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                                && aMapLocation.getLocationType() != 0
                                && MapNavigationUtils.isValidNetworkType(aMapLocation.getLocationType())) {
                            item.value = "正常";
                        } else {
                            item.value = "异常";
                            // The SDK's error text is preferred as the tip; the fixed hint covers
                            // only a null location or null error info.
                            if (aMapLocation != null && aMapLocation.getErrorInfo() != null) {
                                item.tip = aMapLocation.getErrorInfo();
                            } else {
                                item.tip = "未知错误，请尝试重新启动手机已便于初始化激活定位服务";
                            }

                        }
                        // The payload mirrors the row's four fields, and tip stays null for a good
                        // fix.
                        WritableMap data = new WritableNativeMap();
                        data.putString("value", item.value);
                        data.putString("tip", item.tip);
                        data.putString("key", item.key);
                        data.putInt("id", item.id);
                        // The event goes to the activity that started the check, which the
                        // callback holds until the fix arrives.
                        CRNPageManager.emitEventToActivity(activity, QRNBroadAction.LCOATION_UPDATE.name(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "CommonUtils");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
