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

    /** 异常及其堆栈的文本 (printStackTrace 的输出) */
    public static String getStackTrace(Throwable e) {
        if (e == null) return "";
        java.io.StringWriter sw = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(sw));
        return sw.toString();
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
