package com.preference.driver.ui.activity;

import android.view.View;

/**
 * With the soft keyboard up, scrolls the form to its bottom so the login button stays in view.
 */
final class VerifyPhoneScrollRunnable implements Runnable {
    final VerifyPhoneActivity activity;

    VerifyPhoneScrollRunnable(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
