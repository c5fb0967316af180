/*
 * Runnable posted by ConversationManager.showReceiveFloatView that shows the incoming-call float
 * over the current activity, with ReceiveFloatActionListener attached, and starts ringing. When
 * there is no current activity or the float manager refuses the view, it falls back to the full
 * receive screen.
 */
package ctrip.voip.uikit.plugin;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.ViewCompat;

import floatview.FloatViewManager;
import tracker.CallTrackerProvider;
import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ui.util.VoipUiUtils;

public class ShowReceiveFloatTask implements Runnable {
    final Context context;
    final ConversationManager manager;
    ShowReceiveFloatTask(ConversationManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.logDebug("VoipCallEngine, showReceiveFloatView: start");
        Activity activity = VoipUiUtils.getCurrentActivity();
        if (activity == null) {
            manager.logDebug("VoipCallEngine, showReceiveFloatView: get currentActivity null, showReceiveActivity");
            manager.showReceiveActivity(context);
            return;
        }

        final VoIPRecieveNotificationFloatView floatView =
                VoIPRecieveNotificationFloatView.getFloatView(context);
        floatView.setOnActionListener(new ReceiveFloatActionListener(this));

        // A float that is already attached is left as it is, and the ring is not started again.
        if (ViewCompat.isAttachedToWindow(floatView)) {
            manager.logDebug("VoipCallEngine, showReceiveFloatView: isAttachedToWindow");
            return;
        }
        // The float manager is given the host activity before the view is added.
        FloatViewManager.getInstance().setActivity(activity);
        boolean addSucceeded = FloatViewManager.getInstance().addReceiveFloatView(floatView, true);
        // The handler callbacks report the float and the incoming call as shown; the ring plays
        // unless the handler reports it muted, and always plays when there is no handler.
        if (addSucceeded) {
            if (CallTrackerProvider.getInstance().getCallHandler() != null) {
                CallTrackerProvider.getInstance().getCallHandler().onReceiveFloatShown();
                CallTrackerProvider.getInstance().getCallHandler().onIncomingCallShown();
                if (!CallTrackerProvider.getInstance().getCallHandler().isRingMuted()) {
                    CallNotificationManager.getInstance().playRing();
                }
            } else {
                CallNotificationManager.getInstance().playRing();
            }
        } else {
            // Add failure: the full receive screen opens instead.
            manager.showReceiveActivity(context);
            manager.logDebug("VoipCallEngine, showReceiveFloatView: error, addReceiveFloatView false");
        }
    }
}
