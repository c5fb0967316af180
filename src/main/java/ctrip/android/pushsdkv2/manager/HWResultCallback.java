/*
 * Receives the TokenResult of the request sent by HWPushManager.getToken; onResult takes no action
 * on it.
 */
package ctrip.android.pushsdkv2.manager;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

public class HWResultCallback implements ResultCallback<TokenResult> {

    @Override
    public void onResult(TokenResult result) {

    }
}
