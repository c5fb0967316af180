package com.vallalia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vallalia.pay.activity.CashierActivity;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.MainConstants;
import com.tencent.mm.sdk.d.a_2;
import com.tencent.mm.sdk.d.b;
import com.tencent.mm.sdk.d.c;

public class WXPayEntryActivity extends BaseActivity implements b {

    private a_2 api;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 去除微信分享过度动画
        overridePendingTransition(0, 0);

        // 获得微信的api并处理启动的intent
        api = c.a(this, "");
        api.a(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public final void a(com.tencent.mm.sdk.b.b resp) {
        Bundle b = new Bundle();
        b.putSerializable("intent_to", MainConstants.INTENT_TO.WEIXIN_PAY);
        b.putInt("err_code", resp.a);
        qBackToActivity(CashierActivity.class, b);
    }
}
