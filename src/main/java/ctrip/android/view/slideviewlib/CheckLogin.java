package ctrip.android.view.slideviewlib;

import android.app.Activity;
import android.os.Bundle;

import ctrip.android.view.slideviewlib.model.VerifySliderResultModel;
import ctrip.android.view.slideviewlib.util.SlideUtil;
import ctrip.android.view.slideviewlib.widget.LoginImageVerifyDialog;

/**
 * One captcha session of an app id and business type over an activity, with the texts its
 * dialogs show. A risk answer of type ICON opens the icon-click dialog, JIGSAW the slider.
 */
public class CheckLogin implements ISlideCheckAPI {
    public static String STRING_SELECT_CLICKABLE_FALSE = "Tap the icons in the order shown";
    public static String STRING_SELECT_CLICKABLE_TRUE = "Tap Submit when all icons are marked";
    public static String STRING_SELECT_SUBMIT = "Submit";
    public static String STRING_SELECT_FAILED_MSG = "Verification failed, please try again";
    public static String STRING_VERI_REFUSED = "Verification refused";
    public static String STRING_NETWORK_FAIL = "Network error, please try again";
    public static String STRING_SLIDE_HINT = "Drag the slider to fit the piece";

    /** The outcome of a captcha session. */
    public interface OnCheckResultListener {
        void onSuccess(String token, String rid);

        void onFail(int code, String message);

        void onCancel();
    }

    private final Activity activity;
    private final String appId;
    private final String bizType;

    public CheckLogin(Activity activity, String appId, String bizType) {
        this.activity = activity;
        this.appId = appId;
        this.bizType = bizType;
    }

    @Override
    public void setNetwork(CheckLoginConfig.INetWorkConfig netWorkConfig) {
        CheckLoginConfig.getInstance().setNetWorkConfig(netWorkConfig);
    }

    @Override
    public void setDeviceInfo(CheckLoginConfig.IDeviceInfoConfigSource deviceInfoConfigSource) {
        CheckLoginConfig.getInstance().setDeviceInfoConfigSource(deviceInfoConfigSource);
    }

    /**
     * Shows the challenge the risk answer asks for and reports the outcome to the listener.
     */
    public void showVerifyDialog(VerifySliderResultModel model, OnCheckResultListener listener) {
        SlideUtil.startSession(appId, bizType, listener);
        SlideUtil.getRequestModel().token = model.token;
        SlideUtil.onTraceStartTime();
        String processType = model.risk_info == null ? null : model.risk_info.process_type;
        if ("JIGSAW".equalsIgnoreCase(processType)) {
            SlideUtil.showSliderDialog(activity, model);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("verify_slider_result", model);
        LoginImageVerifyDialog.getNewInstance(bundle).show(activity.getFragmentManager(), "LoginImageVerifyDialog");
    }
}
