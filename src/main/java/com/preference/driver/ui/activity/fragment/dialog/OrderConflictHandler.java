/*
 * Handler that finishes OrderConflictDialog when it receives a message whose what is 1.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.os.Handler;
import android.os.Message;

final class OrderConflictHandler extends Handler {
    final OrderConflictDialog dialog;

    OrderConflictHandler(OrderConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value falls through the switch and is ignored.
        switch (msg.what) {
            case 1:
                dialog.finish();
                break;
        }
    }
}
