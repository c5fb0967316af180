package com.vallalia.im.base.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token used to decode channelId as a String-to-String map.
 */
class ReloadDataAfterReconnect$2$1 extends TypeToken<HashMap<String, String>> {
    final ReloadDataAfterReconnect$2 outer;

    ReloadDataAfterReconnect$2$1(ReloadDataAfterReconnect$2 callback) {
        this.outer = callback;
    }
}
