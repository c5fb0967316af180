/*
 * Holds one context and app id; each getInstance call creates a new WeChat API object for that id,
 * registers the id with it, and wraps the context and API in a new WeChatShare.
 */
package com.lantalio.react.modules.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Makes the WeChat share of one app id, registered with WeChat. */
public class WeChatShareFactory {
    private final Context context;
    private final String appid;

    public WeChatShareFactory(Context context, String appid) {
        this.context = context;
        this.appid = appid;
    }

    public WeChatShare getInstance() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid, true);
        api.registerApp(appid);
        return new WeChatShare(context, api);
    }
}
