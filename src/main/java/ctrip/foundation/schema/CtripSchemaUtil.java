package ctrip.foundation.schema;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of schema handlers that may open app URLs. */
public class CtripSchemaUtil {
    private static final List<SchemaHandler> handlers = new CopyOnWriteArrayList<>();

    public interface SchemaHandler {
        boolean openUrl(Context context, String source, String url);
    }

    public static void addSchemaHandler(SchemaHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    /** True when one of the handlers opened the URL. */
    public static boolean openUrl(Context context, String source, String url) {
        for (SchemaHandler h : handlers) if (h.openUrl(context, source, url)) return true;
        return false;
    }
}
