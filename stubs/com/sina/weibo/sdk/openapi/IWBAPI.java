// Stand-in for the Weibo open API.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Declares no authorization methods, unlike the Weibo SDK's IWBAPI.
 */
public interface IWBAPI {
    void registerApp(Context c, AuthInfo info);
    boolean isWBAppInstalled();
    void shareMessage(Activity a, WeiboMultiMessage message, boolean clientOnly);
    void doResultIntent(Intent data, WbShareCallback callback);
}
