/*
 * Handler that, on a MSGFRESH message, makes WaitFUserPayActivity reload the order status. Every
 * other message code is ignored.
 */
package com.preference.driver.ui.activity.crm;

import android.os.Handler;
import android.os.Message;

final class WaitPayHandler extends Handler
{
    /**
     * Message.what value that triggers a reload. Senders must use this exact code.
     */
    static final int MSGFRESH=10001;

    WaitPayHandler(WaitFUserPayActivity waitfuserpayactivity)
    {
        activity = waitfuserpayactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case MSGFRESH:
                // Runs on the thread of the Looper this Handler was created on.
                activity.loadOrderStatus();
                break;
            default:
                break;
        }
    }

    final WaitFUserPayActivity activity;
}
