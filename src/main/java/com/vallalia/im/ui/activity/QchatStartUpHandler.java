/*
 * Drives the startup screen's timers. Three message codes cycle the waiting dots every 300 ms,
 * each frame posting the next, and a fourth triggers a new seat request. The codes mirror the
 * activity's constants.
 */
package com.vallalia.im.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.preference.driver.R;

class QchatStartUpHandler extends Handler {
    /**
     * The activity removes these messages in onDestroy and when its error view appears.
     */
    final QchatStartUpActivity activity;

    QchatStartUpHandler(final QchatStartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // first waiting point
            case 20001:
                activity.mWaitingPointView.setBackgroundResource(R.drawable.waiting_point1);
                activity.handler.sendEmptyMessageDelayed(20002, 300);
                break;
            // second waiting point
            case 20002:
                activity.mWaitingPointView.setBackgroundResource(R.drawable.waiting_point2);
                activity.handler.sendEmptyMessageDelayed(20003, 300);
                break;
            // third waiting point
            case 20003:
                activity.mWaitingPointView.setBackgroundResource(R.drawable.waiting_point3);
                // Loops back to the first frame, so the cycle repeats until the activity removes
                // the messages.
                activity.handler.sendEmptyMessageDelayed(20001, 300);
                break;
            // repeat the seat request
            case 10000:
                activity.requestLoginEngine();
                break;
            default:
                break;
        }
    }
}
