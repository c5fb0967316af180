/*
 * Reports a named event as a dev trace under the fixed key o_driver_event. The static onEvent and
 * both Tracker overloads all end in the three-argument Tracker.onEvent, which builds the payload
 * map.
 */
package com.preference.driver.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 事件统计: 事件名 (及附加值) 作为 dev trace 上报, 带所在页面.
 */
public class AnalyticsUtils {
    public static final Tracker tracker = new Tracker();

    public static void onEvent(Context context, String event) {
        tracker.onEvent(context, event, null);
    }

    public static class Tracker {
        public void onEvent(Context context, String event) {
            onEvent(context, event, null);
        }

        public void onEvent(Context context, String event, String value) {
            Map<String, Object> data = new HashMap<>();
            data.put("event", event);
            // The page is the simple class name of the context; a null context gives an empty
            // string instead of failing.
            data.put("page", context == null ? "" : context.getClass().getSimpleName());
            // An absent value is left out of the map, not stored as null.
            if (value != null) {
                data.put("value", value);
            }
            UBTLogUtil.logDevTrace("o_driver_event", data);
        }
    }
}
