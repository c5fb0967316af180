package com.vallalia.im.base.protocol;

import com.vallalia.im.base.jsonbean.RemoteConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's settings kept on the IM http server (such as the emotion collection).
 */
public class ConfigAPI {
    /** Stores the items for the user; the callback may be null. */
    public static void setRemoteConfig(String userId, List<RemoteConfig.ConfigItem> items,
                                       ProtocolCallback.UnitCallback<RemoteConfig> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("user", userId);
        body.put("config", items);
        Protocol.post("set_remote_config", body, RemoteConfig.class, callback);
    }
}
