package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.XMPPConnection;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Told when a message carries an invitation to a group: the room, who invited, why, the room
 * password and the message itself.
 */
public interface CustomInvitationListener {
    void invitationReceived(XMPPConnection connection, MultiUserChat room, String inviter, String reason, String password, Message message);
}
