// Stand-in for the Weibo API factory. Sharing hands the message to the Weibo app (package
// com.sina.weibo) for a result; the result intent carries "_weibo_resp_errcode" (0 done, 1
// cancelled, else failed).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import java.util.ArrayList;

public class WBAPIFactory {
    public static final int SHARE_REQUEST_CODE = 10001;
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo auth;

            // The Context argument is ignored in this stub; the Weibo SDK uses it to initialize.
            @Override
            public void registerApp(Context c, AuthInfo info) { auth = info; }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // In this stub, clientOnly is ignored and the intent always targets the Weibo app. The
            // Weibo SDK can fall back to sharing through a web page when clientOnly is false.
            @Override
            public void shareMessage(Activity a, WeiboMultiMessage m, boolean clientOnly) {
                Intent i = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(WEIBO_PACKAGE)
                        .putExtra("_weibo_appKey", auth == null ? null : auth.getAppKey());
                if (m.textObject != null) i.putExtra("_weibo_message_text", m.textObject.text);
                if (m.multiImageObject != null && m.multiImageObject.imageList != null)
                    i.putParcelableArrayListExtra("_weibo_message_multi_image", new ArrayList<Uri>(m.multiImageObject.imageList));
                if (m.superGroupObject != null) i.putExtra("_weibo_message_super_group", m.superGroupObject);
                a.startActivityForResult(i, SHARE_REQUEST_CODE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback cb) {
                if (cb == null) return;
                int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", 1);
                if (code == 0) cb.onComplete();
                else if (code == 1) cb.onCancel();
                else cb.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr"), null));
            }
        };
    }
}
