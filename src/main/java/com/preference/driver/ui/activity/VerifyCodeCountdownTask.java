package com.preference.driver.ui.activity;

import java.util.TimerTask;

/**
 * One countdown tick of the verify-code button, run on the timer thread; the button itself is
 * changed on the UI thread through the activity's handler.
 */
final class VerifyCodeCountdownTask extends TimerTask {
    final VerifyPhoneActivity activity;

    VerifyCodeCountdownTask(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(0);
    }
}
