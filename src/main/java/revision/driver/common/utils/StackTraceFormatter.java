package revision.driver.common.utils;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/** Text of a stack trace, and the device facts put next to it: the fields of Build and Build.VERSION by name. */
public final class StackTraceFormatter {
    public static String getStackTrace(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** Build's static fields (MODEL, MANUFACTURER, CPU_ABI, SERIAL, ...). */
    public static HashMap<String, Object> getDeviceInfo() {
        return staticFields(Build.class);
    }

    /** Build.VERSION's static fields (RELEASE, SDK_INT, ...). */
    public static HashMap<String, Object> getDeviceVersionInfo() {
        return staticFields(Build.VERSION.class);
    }

    private static HashMap<String, Object> staticFields(Class<?> type) {
        HashMap<String, Object> map = new HashMap<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                map.put(field.getName(), value == null ? "" : value);
            } catch (Exception ignored) {
                // a field that cannot be read is left out
            }
        }
        return map;
    }
}
