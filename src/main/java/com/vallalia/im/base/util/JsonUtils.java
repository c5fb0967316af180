package com.vallalia.im.base.util;

import com.google.gson.Gson;

/**
 * The one Gson the IM code uses to turn its records into JSON and back.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
