package com.ctrip.ibu.framework.languagedetect.aidetect;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** Marks views whose text the language detector must skip (e.g. chat content, names). */
public class DetectConfigUtil {
    private static final Map<View, Boolean> IGNORED = Collections.synchronizedMap(new WeakHashMap<>());

    public static void setIgnoreTag(View view, boolean ignore) {
        if (view == null) return;
        if (ignore) IGNORED.put(view, Boolean.TRUE);
        else IGNORED.remove(view);
    }

    /** Whether the view (or an ancestor) is marked to be skipped. */
    public static boolean isIgnored(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (IGNORED.containsKey(v)) return true;
        return false;
    }
}
