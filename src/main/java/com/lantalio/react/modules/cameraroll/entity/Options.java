package com.lantalio.react.modules.cameraroll.entity;

import com.facebook.react.bridge.ReadableMap;

/** Paging of a photo query from JS: "after" (cursor, a date taken) and "first" (how many). */
public class Options {
    private final String after;
    private final Integer first;

    public Options(ReadableMap map) {
        after = map != null && map.hasKey("after") && !map.isNull("after") ? map.getString("after") : null;
        first = map != null && map.hasKey("first") && !map.isNull("first") ? map.getInt("first") : null;
    }

    public String getAfter() { return after; }

    public Integer getFirst() { return first; }
}
