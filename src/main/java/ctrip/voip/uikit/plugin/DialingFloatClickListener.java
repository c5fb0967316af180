/*
 * Handles a tap on the dialing float: it removes the float and opens the matching full call
 * screen, built from the values the DialingFloatTask captured when it showed the float.
 */
package ctrip.voip.uikit.plugin;

import android.content.Intent;
import android.view.View;

import floatview.FloatViewManager;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

public  class DialingFloatClickListener implements View.OnClickListener {
    final DialingFloatTask task;

    DialingFloatClickListener(DialingFloatTask task) {
        this.task = task;
    }

    public void onClick(View view) {
        FloatViewManager.getInstance().removeDialingFloatView();
        Intent intent;
        // The incoming states COMMING and COMING_PUSH open the receive screen; every other status
        // opens the dialing screen with source "float".
        if (task.manager.callStatus != VoipCallStatus.CallStatus.COMMING &&
                task.manager.callStatus != VoipCallStatus.CallStatus.COMING_PUSH) {
            intent = VoipDialingActivity.createIntentWithIvr(task.context, task.callerName, task.callNumber, task.calleeNumber, task.sourceApp, task.callType, task.ivr, "float");
        } else {
            intent = VoipReceiveActivity.createIncomingIntent(task.context, task.callerName, task.callNumber, task.calleeNumber);
        }
        // A failed start is only printed; the float is already gone by then.
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PluginContext.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
