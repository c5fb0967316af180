/*
 * Turns a confirm click in the message box into a delete request for one push message. It reads
 * the activity's current message type and that type's adapter count, builds the request, and
 * closes the dialog.
 */
package com.vallalia;

import android.content.DialogInterface;

import com.vallalia.model.param.push.PushMsgDeleteParam;
import com.vallalia.model.response.push.PushMsgByIdResult;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;

final class DeleteMessageListener implements DialogInterface.OnClickListener {
    final MessageBoxTabActivity activity;
    final PushMsgByIdResult.PushMessage message;

    DeleteMessageListener(MessageBoxTabActivity activity, PushMsgByIdResult.PushMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int currentType = activity.currentMsgType();
        PushMsgDeleteParam pushMsgDeleteParam = new PushMsgDeleteParam();
        pushMsgDeleteParam.ids = message.msgid;
        pushMsgDeleteParam.msgType = currentType;
        // The count is read from the adapter for the current type before the delete request
        // starts.
        pushMsgDeleteParam.count = activity.adapterManager.getAdapter(currentType).getCount();
        // Goes with the request to activity.mHandler, carrying the message type and the message
        // itself.
        MessageBoxTabActivity.Extra extra = new MessageBoxTabActivity.Extra();
        extra.msgType = currentType;
        extra.extra = message;
        Request.startRequest(pushMsgDeleteParam, extra, ServiceMap.PUSH_MSG_DELETE, activity.mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
        // The dialog is dismissed only after the request has been started.
        dialog.dismiss();
    }
}
