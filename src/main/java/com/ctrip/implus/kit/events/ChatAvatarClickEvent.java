/*
 * Carries one tap on a sender avatar: the message, the partner jid, the sender uid, the isSelf
 * flag and the tapped view, all final and set once.
 */
package com.ctrip.implus.kit.events;

import android.view.View;

import com.ctrip.implus.lib.model.message.Message;

/** A sender avatar was tapped. */
public class ChatAvatarClickEvent {
    public final Message message;
    public final String partnerJid;
    public final String senderUid;
    public final boolean isSelf;
    public final View avatarView;

    public ChatAvatarClickEvent(Message message, String partnerJid, String senderUid, boolean isSelf, View avatarView) {
        this.message = message;
        this.partnerJid = partnerJid;
        this.senderUid = senderUid;
        this.isSelf = isSelf;
        this.avatarView = avatarView;
    }
}
