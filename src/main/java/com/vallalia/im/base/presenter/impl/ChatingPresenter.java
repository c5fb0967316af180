/*
 * Builds outgoing chat messages and sends them over the XMPP connection through IMLogic, then
 * records them in the local message store and shows them in the attached chat view. sendMsg turns
 * the view's typed text into a message and hands it to sendCustomMsg, which also accepts messages
 * built elsewhere; the chat view is optional, and without one sendMsg does nothing.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.BodyExtension;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.presenter.IChatingPresenter;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.presenter.views.IChatView;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Each message is stored, shown in the dialogue region and handed to the connection; its
 * success flag is 1 when the connection took it, 0 when not.
 */
public class ChatingPresenter implements IChatingPresenter {
    private final IMessageRecordDataModel messageRecordModel = new MessageRecordDataModel();
    private IChatView chatView;

    @Override
    public void setView(IChatView view) {
        this.chatView = view;
    }

    @Override
    public void sendMsg() {
        // Sending needs the view's input and ids, so nothing happens until setView has been
        // called.
        if (chatView == null) {
            return;
        }
        String text = chatView.getInputMsg();
        // Empty or whitespace-only input is dropped, so a message of only spaces is never sent.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = new IMMessage();
        Date time = Calendar.getInstance().getTime();
        // The message time is the local clock shifted by CurrentPreference.divideTime
        // milliseconds.
        time.setTime(time.getTime() + CurrentPreference.divideTime);
        // One random UUID serves as the id, the message ID and, in sendCustomMsg, the extension
        // id, so the stored row and the sent stanza can be matched.
        String id = UUID.randomUUID().toString();
        message.setId(id);
        message.setMessageID(id);
        message.setType(0);
        message.setMsgType(1);
        message.setFromID(chatView.getFromId());
        message.setToID(chatView.getToId());
        message.setConversationID(chatView.getToId());
        message.setTime(time);
        message.setDirection(1);
        message.setIsRead(0);
        // The status 2 is temporary: sendCustomMsg overwrites it with 1 or 0 before the message is
        // stored.
        message.setIsSuccess(2);
        message.setBody(text);
        sendCustomMsg(message);
    }

    @Override
    public void sendCustomMsg(IMMessage message) {
        BodyExtension extension = new BodyExtension();
        extension.setId(message.getId());
        extension.setMsgType(String.valueOf(message.getMsgType()));
        extension.setMaType("4");
        if (!TextUtils.isEmpty(message.getExt())) {
            extension.setExtendInfo(message.getExt());
        }
        boolean sent = IMLogic.instance().sendMessage(message, extension);
        // The status is set before the insert, so the stored row and the view both see the final 1
        // or 0.
        message.setIsSuccess(sent ? 1 : 0);
        messageRecordModel.insertMessage(message);
        if (chatView != null) {
            chatView.setNewMsg2DialogueRegion(message);
        }
    }
}
