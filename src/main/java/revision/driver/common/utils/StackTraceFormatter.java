package revision.driver.common.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * The device description sent with requests and reports: every public static field of
 * android.os.Build (MODEL, MANUFACTURER, CPU_ABI, SERIAL, ...) and of Build.VERSION (RELEASE,
 * SDK_INT, ...), by field name.
 */
public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    public static HashMap<String, Object> getDeviceInfo() {
        return staticFields(Build.class);
    }

    public static HashMap<String, Object> getDeviceVersionInfo() {
        return staticFields(Build.VERSION.class);
    }

    private static HashMap<String, Object> staticFields(Class<?> type) {
        HashMap<String, Object> map = new HashMap<>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers())) continue;
            try {
                Object v = f.get(null);
                if (v != null) map.put(f.getName(), v.getClass().isArray() ? java.util.Arrays.toString((Object[]) v) : v);
            } catch (Exception ignored) {
            }
        }
        return map;
    }
}
