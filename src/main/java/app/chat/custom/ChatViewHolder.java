package app.chat.custom;

import android.view.View;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

import java.util.List;

import app.chat.holder.MessageViewHolder;

/**
 * Holder of a custom (registered) message type, built by a CustomMsgHandler. The list binds it
 * through bindMessage, which hands the message to bind.
 */
public abstract class ChatViewHolder extends MessageViewHolder<MessageContent> {

    public ChatViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindMessage(Message message, MessageContent messageContent, Conversation conversation, List<GroupMember> groupMembers) {
        bind(message, messageContent, conversation, groupMembers);
    }

    public void bind(Message message, MessageContent content, Conversation conv, List groupMember) {
    }
}
