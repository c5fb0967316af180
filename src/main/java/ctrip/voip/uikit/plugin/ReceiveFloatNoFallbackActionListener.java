/*
 * Reacts to the buttons of the float shown by ShowReceiveFloatNoFallbackTask, using the handler's
 * pending-call methods rather than hangup and answerCall. Rejecting clears the background flag,
 * stops the ring, removes the float and rejects the pending call. Tapping the body expands the
 * float in place. Answering switches the manager to the pending call, drops IVR, translation and
 * any active ASR session, then answers the pending call.
 */
package ctrip.voip.uikit.plugin;

import android.content.Intent;

import floatview.FloatViewManager;
import tracker.CallTrackerProvider;
import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ui.util.VoipUiUtils;

public class ReceiveFloatNoFallbackActionListener implements VoIPRecieveNotificationFloatView.ActionListener {
    final ShowReceiveFloatNoFallbackTask task;

    ReceiveFloatNoFallbackActionListener(ShowReceiveFloatNoFallbackTask task) {
        this.task = task;
    }

    @Override
    public void onHangup() {
        // Cleared so that a later finishCall teardown treats the app as being in the foreground.
        task.manager.inBackground = false;
        CallNotificationManager.getInstance().stopRing();
        FloatViewManager.getInstance().removeReceiveFloatView();
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            CallTrackerProvider.getInstance().getCallHandler().rejectPendingCall();
            CallTrackerProvider.getInstance().getCallHandler().trace("receiveFloat", "reject", "");
        }
    }

    @Override
    public void onContainerClick(VoIPRecieveNotificationFloatView floatView) {
        if (floatView != null) {
            floatView.expandToDetail();
        }
    }

    @Override
    public void onAnswer() {
        // The earlier call's IVR and translation state are cleared because the pending call
        // replaces it.
        task.manager.setCallInfo(task.manager.getPendingCallInfo());
        task.manager.inBackground = false;
        task.manager.setIvrMode(false);
        task.manager.translateActive = false;
        task.manager.notifyCallInfoChanged(task.manager.getCallInfo());
        FloatViewManager.getInstance().removeReceiveFloatView();
        // onAsrFinish sets FINISHED in a posted Runnable, so isAsrActive stays true until that
        // runs.
        if (task.manager.isAsrActive()) {
            task.manager.onAsrFinish();
        }
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            // If the handler cannot answer here, the full receive screen opens instead; neither
            // path sends a tracking event.
            if (!CallTrackerProvider.getInstance().getCallHandler().canAnswer(task.context)) {
                task.manager.showReceiveActivity(task.context);
            } else {
                CallTrackerProvider.getInstance().getCallHandler().answerPendingCall();
                task.manager.setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
                Intent intent = VoipDialingActivity.createIntentWithIvr(PluginContext.context, task.manager.getCallNumber(), task.manager.getCalleeNumber(), task.manager.getCallerName(), VoipUiUtils.getSourceApp(), "1", false, "receive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PluginContext.context.startActivity(intent);
            }
        }
    }
}
