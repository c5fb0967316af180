/*
 * Implements VoipCallController by passing call control to the CallManager singleton, screen
 * binding and call UI to AppSession, and notifications and permission checks to the call kit's
 * utilities. acceptCall is the one composed step, and mute and onHangup each do two things in a
 * fixed order.
 */
package voip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;

import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.callkit.plugin.PermissionStatusUtils;
import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.callkit.util.TraceUtil;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus.HangupType;

import app.asr.AsrManager;
import app.ui.res.StringIds;
import voip.sdk.core.AppSession;
import voipcore.CallManager;
import ui.util.LocalizedStrings;
import ui.util.ToastUtils2;
import app.tracking.VoipCallController;

public class VoipCallStateBridge implements VoipCallController {

    @Override
    public void bindActivity(Activity activity) {
        AppSession.getInstance().bindActivity(activity);
    }

    @Override
    public boolean canStartCall(Context activity) {
        // Only the record-audio permission is checked; a call may start when it is granted.
        return PermissionStatusUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void endPageView() {
        TraceUtil.endPageView();
    }

    @Override
    public String getCallId() {
        // The call id returned is the app label CallConfig derives from the plugin context.
        return CallConfig.getAppLabel(PluginContext.appContext);
    }

    @Override
    public void hideCallUi() {
        NotificationUtils.cancelIncomingCall();
    }

    @Override
    public boolean isMuted() {
        // Reports the notification interruption state for the app context, not CallManager's mute
        // flag.
        return (NotificationUtils.isInterruptionActive(PluginContext.appContext));
    }

    @Override
    public void mute() {
        CallManager.getInstance().mute();
        // AsrManager is cleared after the mute call.
        AsrManager.getInstance().clear();
    }

    @Override
    public void onHangup(HangupType hangupType) {
        // The finished-call toast is shown before CallManager learns of the hangup; the key is
        // looked up with the uikit_call_finished resource string as the second argument.
        ToastUtils2.showToastMessage(LocalizedStrings.get(StringIds.uikit_key_voip_state_call_finished,
                PluginContext.appContext.getString(StringIds.uikit_call_finished)));
        CallManager.getInstance().onHangup(hangupType);
    }

    @Override
    public void reject() {
        CallManager.getInstance().reject();
    }

    @Override
    public void setCallee(String senderId) {
        // The callee id is only written to the log; no call state changes.
        LogWriter.i(senderId);
    }

    @Override
    public void setupCall(String currentUserId, String customServiceId, String serviceMeta) {
        CallManager.getInstance().setupCall(currentUserId, customServiceId, serviceMeta);
    }

    @Override
    public void showCallUi(Activity activity) {
        AppSession.getInstance().showCallUi(activity);
    }

    @Override
    public void startPageView(String tag) {
        TraceUtil.startPageView(tag);
    }

    @Override
    public void unmute() {
        CallManager.getInstance().unmute();
    }

    @Override
    public void answer() {
        CallManager.getInstance().answer();
    }

    @Override
    public void acceptCall(Activity activity) {
        // The call is tied to the answering screen before it is answered.
        bindActivity(activity);
        answer();
    }
}
