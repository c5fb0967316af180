/*
 * Runnable that ConversationManager.dialDirect posts to show the dialing float; it carries the
 * call values the click listener later uses to open a full screen.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;

import androidx.core.view.ViewCompat;

import floatview.FloatViewManager;
import ctrip.voip.uikit.floatview.VoIPDialingFloatView;

public class DialingFloatTask implements Runnable {
    final Context context;
    final String callerName;
    final String callNumber;
    final String calleeNumber;
    final String sourceApp;
    final String callType;
    final boolean ivr;
    final ConversationManager manager;

    DialingFloatTask(ConversationManager manager, Context context, String callerName, String callNumber, String calleeNumber, String sourceApp, String callType, boolean ivr) {
        this.manager = manager;
        this.context = context;
        this.callerName = callerName;
        this.callNumber = callNumber;
        this.calleeNumber = calleeNumber;
        this.sourceApp = sourceApp;
        this.callType = callType;
        this.ivr = ivr;
    }

    public void run() {
        VoIPDialingFloatView floatView = VoIPDialingFloatView.getFloatView(context);
        // The listener is set before the attached check, so a float that is already showing opens
        // the screen for this task's values.
        floatView.setOnClickListener(new DialingFloatClickListener(this));
        // Already on screen: the float is not added a second time and the float panel is not
        // signalled again.
        if (ViewCompat.isAttachedToWindow(floatView)) {
            return;
        }
        manager.showFloatPanel();
        FloatViewManager.getInstance().addDialingFloatView(floatView);
    }
}
