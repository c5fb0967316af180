/*
 * Sends a location-share message into the current chat. It builds a base message from the chat
 * view's sender and recipient, attaches the share id as JSON extension data with a fallback text
 * body, and hands the message plus a matching body extension to IMLogic. The message is shown in
 * the chat view whether or not sending succeeded. setView must come first, since every step reads
 * the chat view.
 */
package com.vallalia.im.base.presenter.impl;

import com.vallalia.im.base.XmppPlugin.BodyExtension;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.ShareLocationExtendInfo;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.presenter.ISendLocationPresenter;
import com.vallalia.im.base.presenter.views.IChatView;
import com.vallalia.im.base.util.JsonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class SendLocationPresenter implements ISendLocationPresenter {
    IChatView chatView;
    @Override
    public void sendShareLocationMessage(String shareId) {
        IMMessage msg = createBaseMessage();
        ShareLocationExtendInfo info = new ShareLocationExtendInfo();
        info.fromId = chatView.getFromId();
        info.shareId = shareId;
        // The type 8192 is written here as an int and again on the extension as a string, so both
        // must stay equal.
        msg.setMsgType(8192);
        // The same JSON string is stored on the message and on the extension, so the receiver and
        // the local copy carry identical share data.
        String extString = JsonUtils.getGson().toJson(info, ShareLocationExtendInfo.class);
        msg.setExt(extString);
        // Fixed text that goes out as the message body alongside the extension data.
        String body = "发起了位置共享,请升级最新App客户端查看";
        msg.setBody(body);
        BodyExtension ext = new BodyExtension();
        ext.setMsgType(Integer.toString(8192));
        // Reuses the message's UUID, linking the extension to this exact message.
        ext.setId(msg.getId());
        ext.setExtendInfo(extString);
        ext.setMaType("4");
        boolean b = IMLogic.instance().sendMessage(msg, ext);
        // The message starts with success state 2 from createBaseMessage and is set to 0 only when
        // IMLogic reports the send failed.
        if (!b) {
            msg.setIsSuccess(0);
        }
        chatView.setNewMsg2DialogueRegion(msg);
    }

    @Override
    public void setView(IChatView chatView) {
        this.chatView = chatView;
    }

    private IMMessage createBaseMessage() {
        Date now = Calendar.getInstance().getTime();
        // The send time is the current clock shifted by CurrentPreference.divideTime milliseconds.
        now.setTime(now.getTime() + CurrentPreference.divideTime);
        String uuid = UUID.randomUUID().toString();
        IMMessage iMMessage = new IMMessage();
        iMMessage.setId(uuid);
        iMMessage.setType(0);
        iMMessage.setFromID(chatView.getFromId());
        iMMessage.setToID(chatView.getToId());
        // One UUID serves as both the id and the message ID.
        iMMessage.setMessageID(uuid);
        iMMessage.setTime(now);
        iMMessage.setDirection(1);
        iMMessage.setIsRead(1);
        iMMessage.setIsRead(0);
        iMMessage.setIsSuccess(2);
        // The conversation ID is the recipient's ID.
        iMMessage.setConversationID(chatView.getToId());
        return iMMessage;

    }
}
