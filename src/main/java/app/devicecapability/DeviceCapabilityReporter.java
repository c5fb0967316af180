package app.devicecapability;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Reports what the device can do (cores, memory, screen, system) as a dev trace: once at start
 * (runtime state) and once more after the deferred start (static capability).
 */
public class DeviceCapabilityReporter {

    /** Memory state right after start: available and low-memory flag. */
    public static void reportRuntime(Context context) {
        Map<String, String> data = new HashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            data.put("availMem", String.valueOf(mi.availMem));
            data.put("lowMemory", String.valueOf(mi.lowMemory));
            data.put("memoryClass", String.valueOf(am.getMemoryClass()));
        }
        UBTLogUtil.logDevTrace("o_device_capability_runtime", data);
    }

    /** Static capability of the device, sent some seconds after start. */
    public static void reportDeferred(Context context) {
        Map<String, String> data = new HashMap<>();
        data.put("cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        data.put("maxHeap", String.valueOf(Runtime.getRuntime().maxMemory()));
        data.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        data.put("model", Build.MODEL);
        data.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            data.put("totalMem", String.valueOf(mi.totalMem));
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        data.put("density", String.valueOf(dm.density));
        UBTLogUtil.logDevTrace("o_device_capability", data);
    }
}
