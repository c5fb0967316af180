/*
 * Reacts to an account error by logging a bus event and showing a toast. Unless the map SDK's
 * route screen is on top, it then hands the error to the login engine, shows a one-button dialog
 * on the top activity and shuts down the IM client. The dialog's button opens the login CRN page
 * before finishing all tracked activities.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.amap.api.navi.AmapRouteActivity;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.preference.driver.DriverApplication;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.utils.TraceLogger;

import app.im.sdk.ConnectionApi;
import app.im.sdk.IMPlusClient;
import app.res.CrnUrlConfig;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;

public class AccountErrorHelper {

    public static void showAccountError(Context context, String errorMessage) {
        LogTraceUtils.logBusEvent("implus/showAccountErrorDialog", null);

        CommonUtil.showToast(errorMessage);
        Activity topActivity = ActivityStack.getTopActivity();
        // While navigation is on top, only the event log and toast happen; the login-engine call,
        // the dialog and the IM teardown are all skipped.
        if(topActivity instanceof AmapRouteActivity){
            return;
        }
        DriverApplication.getLoginEngine().handleAccountError("showAccountErrorDialog", errorMessage);
        if(topActivity != null) {
            CtripUIDialogConfig config = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL);
            config.setTitle("提示").setText(errorMessage).setPrimaryBtnText("确定").setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
                @Override
                public void onClick() {
                    // The top activity is read again at click time, since it may differ from the
                    // one the dialog was shown on.
                    if (ActivityStack.getTopActivity() != null) {
                        CRNPageManager.openCRNPage(ActivityStack.getTopActivity(), CrnUrlConfig.LOGIN_PAGE_URL);

                        TraceLogger.uploadPushLog("finishAll", "DriverHelper");
                        ActivityStack.finishAll();
                    }
                }
            });
            new CtripUIDialog(topActivity, config).show();
        }
        // Teardown runs only for an initialized client: the connection is closed first, then the
        // instance is destroyed.
        if(IMPlusClient.getInstance().isInited()){
            IMPlusClient.getService(ConnectionApi.class).disconnect();
            IMPlusClient.getInstance().destroy();
        }
    }
}
