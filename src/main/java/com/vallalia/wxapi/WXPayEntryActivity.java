/*
 * Receives WeChat SDK callbacks and sends payment results back to the cashier screen. onCreate and
 * onNewIntent both pass the delivered intent to the IWXAPI created in onCreate, which then calls
 * onReq or onResp. onResp packs the result code with a WEIXIN_PAY marker and returns to
 * CashierActivity through qBackToActivity. Incoming requests are ignored.
 */
package com.vallalia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vallalia.pay.activity.CashierActivity;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.MainConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 去除微信分享过度动画
        overridePendingTransition(0, 0);

        // 获得微信的api并处理启动的intent
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public final void onResp(BaseResp resp) {
        Bundle b = new Bundle();
        b.putSerializable("intent_to", MainConstants.INTENT_TO.WEIXIN_PAY);
        b.putInt("err_code", resp.errCode);
        qBackToActivity(CashierActivity.class, b);
    }
}
