/*
 * Hides the first-wait fragment's menu help tip when it receives a message whose what is 2, and
 * ignores every other message; it runs on the looper of the thread that created it.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FirstWaitHandler extends Handler {

    final FirstWaitForFragment fragment;

    FirstWaitHandler(FirstWaitForFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            fragment.mMenuHelpTip.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
