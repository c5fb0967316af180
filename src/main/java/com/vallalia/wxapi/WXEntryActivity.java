/*
 * Receives the WeChat SDK callback and reports its result to the user. Each intent that starts or
 * reaches the activity is handed to the IWXAPI, which calls back onReq or onResp. onResp shows a
 * toast for the outcome and closes the activity.
 */
package com.vallalia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.preference.driver.R;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.QLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the transition animation, so the activity opens without a visible change.
        overridePendingTransition(0, 0);

        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and the api parses it again so a
        // second callback also reaches onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        QLog.d("shooter", "     onResp resp:" + resp);
        QLog.d("shooter", "     onResp errCode:" + resp.errCode);
        QLog.d("shooter", "    onResp transaction:" + resp.transaction);
        String result = null;
        // Success and any error code other than user cancel produce a toast. A cancel leaves
        // result null, so nothing is shown.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                //分享成功
                result = getString(R.string.weixin_errcode_success);

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // cancelled by the user: no toast
                break;
            default:
                //分享失败
                result = getString(R.string.weixin_errcode_fail);
                break;
        }

        if (result != null) {
            showToast(result);
        }

        // Finishes after every response, whatever the error code.
        finish();
    }
}
