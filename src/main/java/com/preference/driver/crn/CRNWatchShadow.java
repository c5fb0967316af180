/*
 * Hooks into the CRN activity lifecycle to route pending push pages, adjust transitions and feed
 * UI watch data. On creation it reads the page's initialPage parameter. The home page opens the
 * URI left by a push dialog helper and then clears the helper, and the notification page starts
 * without a transition animation. On resume it copies pre-render delays, the logged URL and the
 * sandbox product name into the activity's watch entry. Each override calls its superclass first.
 */
package com.preference.driver.crn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.apm.uiwatch.CTUIWatch;
import com.ctrip.apm.uiwatch.WatchEntry;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.reactnative.CRNActivityShadow;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.base.component.CtripActivityResultManager;
import ctrip.foundation.util.CtripURLUtil;

import driver.app.common.PushManager2;

/**
 * 页面性能打点
 */

public class CRNWatchShadow extends CRNActivityShadow {
    @Override
    public void onCreate(CtripBaseActivity crnBaseActivity, Bundle bundle) {
        super.onCreate(crnBaseActivity, bundle);
        // initialPage is read from the activity's CRN URL and decides the branches below, compared
        // ignoring case; a page without one takes neither.
        String qrn = CRNURL.getQueryIgnoreCase("initialPage", ((CRNBaseActivity)crnBaseActivity).mCRNURL.urlStr);//获取url里边的参数
        if ("home".equalsIgnoreCase(qrn)){
            // The helper is cleared whenever it is present, even when its URI is missing or
            // rejected, so a pending push is handled at most once.
            if (PushManager2.getInstance().dialogHelper != null) {
                if (PushManager2.getInstance().dialogHelper.getExtras() != null
                        && !TextUtils.isEmpty((CharSequence) PushManager2.getInstance().dialogHelper.getExtras().get("uri"))
                        && CRNPageManager.isValidCRNUrl(PushManager2.getInstance().dialogHelper.getExtras().get("uri"))) {
                    CRNPageManager.openCRNPage(crnBaseActivity, PushManager2.getInstance().dialogHelper.getExtras().get("uri"));
                    UbtLogUtils.uploadPushLog("push_crn_oncreate", PushManager2.getInstance().dialogHelper.getExtras().get("uri"));
                }

                // 处理后清空
                PushManager2.getInstance().dialogHelper = null;
            }

        }

        if ("notification".equalsIgnoreCase(qrn)) {
            // Zero enter and exit animations make the page appear without a transition.
            crnBaseActivity.overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onResume(CtripBaseActivity activity) {
        super.onResume(activity);
        WatchEntry pageWatch = CTUIWatch.getInstance().getWatchEntry(activity);
        // Activities without a watch entry record nothing.
        if (pageWatch == null) {
            return;
        }
        CRNURL URL = null;
        if (activity instanceof CRNBaseActivity) {
            CRNBaseActivity crnBaseActivity = (CRNBaseActivity) activity;
            URL = crnBaseActivity.getCRNURL();
            long preRenderDelayMS = crnBaseActivity.getPreRenderDelayMS();
            // A negative delay is skipped; only values of 0 or more are recorded, here and for the
            // real pre-render delay below.
            if (preRenderDelayMS >= 0) {
                //设置预渲染延迟耗时
                pageWatch.setPreRenderDelayMs( preRenderDelayMS);
            }
            if (crnBaseActivity.getRealPreRenderDelayMS() >= 0) {
                //设置页面重建延迟耗时
                pageWatch.setRealPreRenderDelayMs( crnBaseActivity.getRealPreRenderDelayMS());
            }
        }
        // A non-CRN activity or a null CRNURL is recorded under the literal NULL-CRNURL.
        String url = CtripURLUtil.wrapLogString(URL == null ?
                "NULL-CRNURL" : URL.getUrl());
        //设置请求地址
        pageWatch.setUrl(url);
        // A product name is set only for URLs that are not online HTTP links, taken from the
        // sandbox name of the page URL.
        if (!CtripURLUtil.isOnlineHTTPURL(url)) {
            String productName = PackageFilePath.getSandboxNameByPageURL(url);
            //设置producName
            pageWatch.setProductName(productName);
        }
    }

    @Override
    public void onActivityResult(CtripBaseActivity activity, int code, int resultCode, Intent intent) {
        super.onActivityResult(activity, code, resultCode, intent);
        // After the superclass handles the result, it is also forwarded to
        // CtripActivityResultManager.
        CtripActivityResultManager.getInstance().onActivityResult(activity, code, resultCode, intent);
    }
}
