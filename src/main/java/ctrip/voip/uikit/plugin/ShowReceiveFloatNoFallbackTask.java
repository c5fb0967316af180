/*
 * Runnable posted by ConversationManager.showReceiveFloatViewNoFallback that shows the
 * incoming-call float over the current activity, with ReceiveFloatNoFallbackActionListener
 * attached. Unlike ShowReceiveFloatTask, it opens no receive screen when there is no current
 * activity or the float cannot be added; those cases are only logged.
 */
package ctrip.voip.uikit.plugin;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.ViewCompat;

import floatview.FloatViewManager;
import tracker.CallTrackerProvider;
import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ui.util.VoipUiUtils;

public class ShowReceiveFloatNoFallbackTask implements Runnable {
    final Context context;
    final ConversationManager manager;
    ShowReceiveFloatNoFallbackTask(ConversationManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.logDebug("VoipCallEngine, showReceiveFloatView: start");
        Activity activity = VoipUiUtils.getCurrentActivity();
        // No current activity: it returns with nothing shown.
        if (activity == null) {
            manager.logDebug("VoipCallEngine, showReceiveFloatView: get currentActivity null, showReceiveActivity");
            return;
        }

        final VoIPRecieveNotificationFloatView floatView =
                VoIPRecieveNotificationFloatView.getFloatView(context);
        // The listener is set before the attached check, so a float already on screen now acts
        // through this task.
        floatView.setOnActionListener(new ReceiveFloatNoFallbackActionListener(this));

        if (ViewCompat.isAttachedToWindow(floatView)) {
            manager.logDebug("VoipCallEngine, showReceiveFloatView: isAttachedToWindow");
            return;
        }
        FloatViewManager.getInstance().setActivity(activity);
        // Passes false as the second argument, where ShowReceiveFloatTask passes true.
        boolean addSucceeded = FloatViewManager.getInstance().addReceiveFloatView(floatView, false);
        if (addSucceeded) {
            if (CallTrackerProvider.getInstance().getCallHandler() != null) {
                CallTrackerProvider.getInstance().getCallHandler().onReceiveFloatShown();
                CallTrackerProvider.getInstance().getCallHandler().onIncomingCallShown();
                // The waiting ring plays unless the handler reports the ring as muted; with no
                // handler it always plays.
                if (!CallTrackerProvider.getInstance().getCallHandler().isRingMuted()) {
                    CallNotificationManager.getInstance().playWaitingRing();
                }
            } else {
                CallNotificationManager.getInstance().playWaitingRing();
            }
        } else {
            manager.logDebug("VoipCallEngine, showReceiveFloatView: error, addReceiveFloatView false");
        }
    }
}
