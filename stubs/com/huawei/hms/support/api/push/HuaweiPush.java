// Stand-in for HMS push. Without a push server a connected client's token is an id made once for
// this install (kept in preferences); an unconnected client gets status 907135000 and no token.
package com.huawei.hms.support.api.push;

import android.content.SharedPreferences;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import java.util.UUID;

public class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client == null || !client.isConnected()) return new PendingResult<>(new TokenResult(907135000, null));
            SharedPreferences p = client.context.getSharedPreferences("hms_push_stand_in", 0);
            String t = p.getString("token", null);
            if (t == null) p.edit().putString("token", t = UUID.randomUUID().toString().replace("-", "")).apply();
            return new PendingResult<>(new TokenResult(0, t));
        }
    }
}
