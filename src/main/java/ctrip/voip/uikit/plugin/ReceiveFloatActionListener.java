/*
 * Reacts to the buttons of the incoming-call float shown by ShowReceiveFloatTask. Rejecting stops
 * the ring, removes the float and hangs up through the call handler. Tapping the body replaces the
 * float with the full receive screen. Answering promotes the pending call info and tells
 * listeners; it then either answers and opens the dialing screen or, when the handler cannot
 * answer from here, opens the receive screen.
 */
package ctrip.voip.uikit.plugin;

import android.content.Intent;

import floatview.FloatViewManager;
import tracker.CallTrackerProvider;
import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import ui.util.VoipUiUtils;

public class ReceiveFloatActionListener implements VoIPRecieveNotificationFloatView.ActionListener {
    final ShowReceiveFloatTask task;

    ReceiveFloatActionListener(ShowReceiveFloatTask task) {
        this.task = task;
    }

    @Override
    public void onHangup() {
        CallNotificationManager.getInstance().stopRing();
        FloatViewManager.getInstance().removeReceiveFloatView();
        // Without a call handler, only the local ring and float are cleared; the call is not hung
        // up.
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            CallTrackerProvider.getInstance().getCallHandler().hangup(VoipCallStatus.HangupType.USER_CLICK);
            CallTrackerProvider.getInstance().getCallHandler().trace("receiveFloat", "reject", "");
        }
    }

    @Override
    public void onContainerClick(VoIPRecieveNotificationFloatView floatView) {
        FloatViewManager.getInstance().removeReceiveFloatView();
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            CallTrackerProvider.getInstance().getCallHandler().trace("receiveFloat", "show_receive_view", "");
        }
        Intent intent = VoipReceiveActivity.createIncomingIntent(PluginContext.context, task.manager.getCallNumber(), task.manager.getCalleeNumber(), task.manager.getCallerName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PluginContext.context.startActivity(intent);
    }

    @Override
    public void onAnswer() {
        FloatViewManager.getInstance().removeReceiveFloatView();
        // The pending info becomes current before listeners are told, so they see the answered
        // caller.
        task.manager.setCallInfo(task.manager.getPendingCallInfo());
        ConversationManager.getInstance().notifyCallInfoChanged(task.manager.getCallInfo());
        FloatViewManager.getInstance().removeReceiveFloatView();
        // With no call handler, the float is gone but the call is neither answered nor shown
        // again.
        if (CallTrackerProvider.getInstance().getCallHandler() != null) {
            if (!CallTrackerProvider.getInstance().getCallHandler().canAnswer(task.context)) {
                task.manager.showReceiveActivity(task.context);
            } else {
                CallTrackerProvider.getInstance().getCallHandler().answerCall();
                CallTrackerProvider.getInstance().getCallHandler().trace("receiveFloat", "answer", "");
                // CONNECTING is set without notifying listeners, just before the dialing screen
                // opens with source "receive".
                task.manager.setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
                Intent intent = VoipDialingActivity.createIntentWithIvr(PluginContext.context, task.manager.getCallNumber(), task.manager.getCalleeNumber(), task.manager.getCallerName(), VoipUiUtils.getSourceApp(), "1", false, "receive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PluginContext.context.startActivity(intent);
            }
        }
    }
}
