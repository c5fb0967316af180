/*
 * Receives WeChat SDK callbacks for a share. onCreate passes the launching intent to the shared
 * IWXAPI, which calls onReq or onResp on this activity. onReq only logs the request. onResp skips
 * type-1 responses and sends the rest to handleResult, which maps the error code to success,
 * cancel or failure, logs a trace and an elapsed-time metric with CTShare.dictionary, reports to
 * the static shareResultListener with shareTypeEnum, may show a toast, and finishes. The result
 * state lives in static fields, so it is shared across instances and read when the response
 * arrives.
 */
package ctrip.business.share.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import res.StringRes2;
import java.util.Map;

public class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls only the toast; the listener is notified whether or not a toast is shown.
     */
    public static boolean isShowResultToast;
    public static CTShare.CTShareResultListener shareResultListener;
    public static CTShare.CTShareType shareTypeEnum;

    /**
     * Each branch ends with finish(). Success and cancel pass the localized resource text to the
     * listener. The failure branches pass baseResp.errStr instead and show the generic failure
     * toast, except auth denied, which has its own toast.
     */
    private void handleResult(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 14897, new Class[]{BaseResp.class}).isSupported) {
            return;
        }
        // Codes follow BaseResp.ErrCode: 0 is success, -2 is user cancel, -3 is send failure and
        // -4 is auth denied. Any other code is reported as a failure.
        int i = baseResp.errCode;
        if (i != -4) {
            if (i != -3) {
                if (i != -2) {
                    if (i == 0) {
                        UBTLogUtil.logTrace("c_share_result_success", CTShare.dictionary);
                        UBTLogUtil.logMetric("o_bbz_share_success", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), CTShare.dictionary);
                        CTShare.CTShareResultListener cTShareResultListener = shareResultListener;
                        CTShare.CTShareResult cTShareResult = CTShare.CTShareResult.CTShareResultSuccess;
                        CTShare.CTShareType cTShareType = shareTypeEnum;
                        int successRes = StringRes2.share_sdk_success;
                        cTShareResultListener.onShareResultBlock(cTShareResult, cTShareType, getString(successRes));
                        if (isShowResultToast) {
                            CTUtil.showToast(this, getString(successRes));
                        }
                        finish();
                    } else {
                        // Codes outside 0, -2, -3 and -4, such as -5, land here and are handled
                        // the same way as a send failure.
                        UBTLogUtil.logTrace("c_share_result_failed", CTShare.dictionary);
                        UBTLogUtil.logMetric("o_bbz_share_fail", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), CTShare.dictionary);
                        shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, baseResp.errStr);
                        if (isShowResultToast) {
                            CTUtil.showToast(this, getString(StringRes2.share_sdk_failure));
                        }
                        finish();
                    }
                } else {
                    // Edits CTShare.dictionary in place before both the click log and the cancel
                    // metric. Both logs, and any later reader of the map, see shareType set to
                    // cancel with tipoff and ttype removed.
                    Map dictionary = CTShare.dictionary;
                    dictionary.remove("tipoff");
                    dictionary.remove("ttype");
                    dictionary.put("shareType", CTShare.CTShareType.CTShareTypeCancel.getName());
                    CTShareLogUtil.shareOperationClickLog(dictionary);
                    UBTLogUtil.logMetric("o_bbz_share_cancel", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), CTShare.dictionary);
                    CTShare.CTShareResultListener cTShareResultListener2 = shareResultListener;
                    CTShare.CTShareResult cTShareResult2 = CTShare.CTShareResult.CTShareResultCancel;
                    CTShare.CTShareType cTShareType2 = shareTypeEnum;
                    int cancelRes = StringRes2.share_sdk_cancel;
                    cTShareResultListener2.onShareResultBlock(cTShareResult2, cTShareType2, getString(cancelRes));
                    if (isShowResultToast) {
                        CTUtil.showToast(this, getString(cancelRes));
                    }
                    finish();
                }
            } else {
                UBTLogUtil.logTrace("c_share_result_failed", CTShare.dictionary);
                UBTLogUtil.logMetric("o_bbz_share_fail", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), CTShare.dictionary);
                shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, baseResp.errStr);
                if (isShowResultToast) {
                    CTUtil.showToast(this, getString(StringRes2.share_sdk_failure));
                }
                finish();
            }
        } else {
            // Authorization denied
            UBTLogUtil.logTrace("c_share_result_failed", CTShare.dictionary);
            UBTLogUtil.logMetric("o_bbz_share_fail", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), CTShare.dictionary);
            shareResultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, shareTypeEnum, baseResp.errStr);
            if (isShowResultToast) {
                // This branch shows a fixed English text rather than a string resource.
                CTUtil.showToast(this, "auth denied");
            }
            finish();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 14893, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        LogUtil.d("WXEntryActivity", "onCreate executed");
        super.onCreate(bundle);
        // Hands the launching intent to the IWXAPI from CTShareUtil, with this activity as the
        // handler for onReq and onResp.
        CTShareUtil.getInstance().getIWXAPI().handleIntent(getIntent(), this);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.proxy(new Object[]{baseReq}, this, changeQuickRedirect, false, 14895, new Class[]{BaseReq.class}).isSupported) {
            return;
        }
        // Only logs the request fields; no result is reported and the activity is not finished on
        // this path.
        LogUtil.e("WXEntryActivity", "onReq openId : " + baseReq.openId);
        LogUtil.e("WXEntryActivity", "onReq transaction : " + baseReq.transaction);
        LogUtil.e("WXEntryActivity", "onReq type : " + baseReq.getType());
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 14896, new Class[]{BaseResp.class}).isSupported) {
            return;
        }
        LogUtil.e("WXEntryActivity", baseResp.getType() + "(" + baseResp.errStr + ")");
        // Responses of type 1 return here without reaching handleResult, so no result is reported
        // and the activity is not finished on this path.
        if (baseResp.getType() == 1) {
            return;
        }
        handleResult(baseResp);
    }

    @Override // android.app.Activity
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14894, new Class[0]).isSupported) {
            return;
        }
        super.onResume();
    }
}
